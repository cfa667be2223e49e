/*
 * Checks that one NumericCellRenderer, reused down a column as JTable does, clears its text for a
 * null value after drawing a number.
 */
package com.ralvadex.oceanview.core.dialogs.tables;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.EventQueue;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

/**
 * A table column drawn by one renderer: a number in one row, an empty cell in the next.
 */
public class NumericCellRendererTest {

    @Test
    public void emptyCellAfterNumberShowsNoText() throws Exception {
        String[] text = new String[1];
        EventQueue.invokeAndWait(() -> {
            NumericCellRenderer renderer = new NumericCellRenderer(new DecimalFormat("0.00"));
            JTable table = new JTable(2, 1);
            // Row 0 formats 12.5 with "0.00" as "12.50", leaving that text on the reused label.
            renderer.getTableCellRendererComponent(table, 12.5, false, false, 0, 0);
            // Row 1 is null; the label must show "" rather than still showing "12.50".
            Container panel = (Container) renderer.getTableCellRendererComponent(table, null, false, false, 1, 0);
            text[0] = ((JLabel) panel.getComponent(0)).getText();
        });
        assertEquals("", text[0]);
    }
}
