package com.ralvadex.oceanview.core.node.output.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvadex.oceanview.core.node.output.OutputControlItem;
import com.ralvadex.oceanview.devsim.api.features.filter.ShutterLightFilterFeatureContext;

import java.awt.Container;
import java.awt.EventQueue;
import java.util.Collections;

import javax.swing.JCheckBox;

import org.junit.Test;

/**
 * A Boolean output control of the simulated spectrometer (its shutter), set from the output
 * control table's checkbox and from the values a data input sends.
 */
public class OutputControlTableTest {

    @Test
    public void booleanControlFollowsTheCheckboxAndTheDataSent() throws Exception {
        ShutterLightFilterFeatureContext shutter = new ShutterLightFilterFeatureContext(true);
        OutputControlItem item = new OutputControlItem("shutterOpened", shutter, null);
        EventQueue.invokeAndWait(() -> {
            OutputControlTable table = new OutputControlTable();
            table.setModel(new OutputControlTableModel(Collections.singletonList(item)));
            table.editCellAt(0, OutputControlTableModel.Columns.VALUE.ordinal());
            ((JCheckBox) ((Container) table.getEditorComponent()).getComponent(0)).doClick();
        });
        assertFalse(shutter.isOpen());

        item.setValue(1.0);
        assertTrue(shutter.isOpen());
        item.setValue(0.0);
        assertFalse(shutter.isOpen());
    }
}
