/*
 * Checks two links between the output control dialogs and the outputs they drive. A simulated
 * shutter is wrapped in an OutputControlItem, put in an OutputControlTable, and toggled through
 * the table's checkbox editor and then through setValue, which is how values from a data input
 * arrive. The second test replaces the listener with a Proxy and checks which activity state the
 * play bar reports when its delay spinner changes.
 */
package com.ralvadex.oceanview.core.node.output.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.dialogs.events.ActivityStateChangedEvent;
import com.ralvadex.oceanview.core.dialogs.listeners.OutputControlListener;
import com.ralvadex.oceanview.core.node.output.OutputControlItem;
import com.ralvadex.oceanview.devsim.api.features.filter.ShutterLightFilterFeatureContext;

import java.awt.Container;
import java.awt.EventQueue;
import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;

import org.junit.Test;

/**
 * A Boolean output control of the simulated spectrometer (its shutter), set from the output
 * control table's checkbox and from the values a data input sends; and the delay of the output
 * play bar above the table.
 */
public class OutputControlTableTest {

    @Test
    public void booleanControlFollowsTheCheckboxAndTheDataSent() throws Exception {
        // The context is built with true, and the single checkbox click is expected to leave the
        // shutter closed.
        ShutterLightFilterFeatureContext shutter = new ShutterLightFilterFeatureContext(true);
        OutputControlItem item = new OutputControlItem("shutterOpened", shutter, null);
        EventQueue.invokeAndWait(() -> {
            OutputControlTable table = new OutputControlTable();
            table.setModel(new OutputControlTableModel(Collections.singletonList(item)));
            // Starting the edit creates the editor component, whose first child is the checkbox
            // clicked below.
            table.editCellAt(0, OutputControlTableModel.Columns.VALUE.ordinal());
            ((JCheckBox) ((Container) table.getEditorComponent()).getComponent(0)).doClick();
        });
        assertFalse(shutter.isOpen());

        // A numeric value drives the Boolean control: 1.0 opens the shutter and 0.0 closes it.
        item.setValue(1.0);
        assertTrue(shutter.isOpen());
        item.setValue(0.0);
        assertFalse(shutter.isOpen());
    }

    @Test
    public void delayChangeKeepsTheOutputRunning() throws Exception {
        Object[] sent = new Object[1];
        // The proxy handles every listener method the same way: it records the state of the event
        // passed as the first argument and returns null.
        OutputControlListener listener = (OutputControlListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {OutputControlListener.class}, (proxy, method, args) -> {
                    sent[0] = ((ActivityStateChangedEvent) args[0]).getState();
                    return null;
                });
        // Component 4 of OutputControl is the delay spinner. The listener must run during setValue
        // on the event thread so that sent[0] is filled before the assertion reads it.
        EventQueue.invokeAndWait(() -> ((JSpinner) new OutputControl(1, listener).getComponent(4)).setValue(50));
        assertEquals(ActivityState.FREE_RUNNING, sent[0]);
    }
}
