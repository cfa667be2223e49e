package com.ralvadex.oceanview.core.node.view.table;

import static org.junit.Assert.assertEquals;

import com.ralvadex.spam.advancedprocessing.SpectrumPeak;

import java.util.Arrays;

import org.junit.Test;

public class PeakTableModelTest {

    @Test
    public void peakTableShowsTheChosenMetricsInOrder() {
        double[] x = {500, 501, 502, 503, 504, 505, 506};
        double[] y = {0, 1, 4, 9, 4, 1, 0};
        BeanTableModel<SpectrumPeak> model = new BeanTableModel<SpectrumPeak>(SpectrumPeak.class);
        // as the table view restricts it for the peak wizard's selection; an unknown name is skipped
        model.setColumnRestrictions(Arrays.asList("PixelNumber", "NoSuchMetric", "PeakXValue"));
        model.addRow(new SpectrumPeak(3, x, y));
        model.addRow(new SpectrumPeak(2, x, y));

        assertEquals(2, model.getColumnCount());
        assertEquals("PixelNumber", model.getColumnName(0));
        assertEquals("PeakXValue", model.getColumnName(1));
        assertEquals(3, model.getValueAt(0, 0));
        assertEquals(503.0, model.getValueAt(0, 1));
        assertEquals(Integer.class, model.getColumnClass(0));

        // each update drops all old peaks: the range is inclusive
        model.removeRowRange(0, model.getRowCount() - 1);
        assertEquals(0, model.getRowCount());
    }
}
