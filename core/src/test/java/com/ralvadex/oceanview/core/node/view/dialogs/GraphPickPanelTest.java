/*
 * Drives GraphPickPanel, the cursor readout of a graph, on the Swing event thread via
 * invokeAndWait; one-element arrays carry results out of the lambdas. The first test gives it a
 * 3-point and a 7-point spectrum and moves the cursor to 900. It expects the spinner to show the
 * matching entry of its list model. The second test steps the spinner before any spectrum arrives
 * and reads where the graph's cursor layer ends up.
 */
package com.ralvadex.oceanview.core.node.view.dialogs;

import static org.junit.Assert.assertEquals;

import com.ralvadex.oceanview.core.node.view.ProcessTopView;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;

import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;

import org.junit.Test;

/**
 * The cursor readout of a graph tracking two spectra of different lengths.
 */
public class GraphPickPanelTest {

    private static Data spectrum(String description, double... x) {
        Data data = new SpectrumData(x, new double[x.length], new Timestamp());
        data.setDisplayDescription(description);
        return data;
    }

    @Test
    public void cursorPicksTheWavelengthOfTheSpectrumShown() throws Exception {
        Object[] shown = new Object[2];
        EventQueue.invokeAndWait(() -> {
            GraphPickPanel panel = new GraphPickPanel(new ProcessTopView().getGraph());
            // The cursor is placed before any data, so both newData calls start with a cursor
            // already set.
            panel.setXValue(700);
            panel.newData(spectrum("Scope:1", 400, 700, 1000), Color.RED);
            panel.newData(spectrum("Scope:2", 400, 500, 600, 700, 800, 900, 1000), Color.BLUE);
            panel.setXValue(900);
            // The spinner is the second child of the panel's first child; a layout change in
            // GraphPickPanel changes this path.
            JSpinner spinner = (JSpinner) ((Container) panel.getComponent(0)).getComponent(1);
            // In the 7-point spectrum 400, 500 … 1000, index 5 is 900, the cursor's new position;
            // it exists only in that spectrum, not the 3-point one.
            shown[0] = ((SpinnerListModel) spinner.getModel()).getList().get(5);
            shown[1] = spinner.getValue();
        });
        assertEquals(shown[0], shown[1]);
    }

    @Test
    public void steppingTheSpinnerBeforeAnySpectrumMovesTheCursor() throws Exception {
        double[] cursor = new double[1];
        EventQueue.invokeAndWait(() -> {
            LayeredGraph graph = new ProcessTopView().getGraph();
            GraphPickPanel panel = new GraphPickPanel(graph);
            panel.setXValue(700);
            JSpinner spinner = (JSpinner) ((Container) panel.getComponent(0)).getComponent(1);
            // getNextValue asks the spinner model for the step after its current value; with no
            // spectrum loaded the test expects that step to put the cursor layer at 1.0.
            spinner.setValue(spinner.getNextValue());
            cursor[0] = graph.getCursorLayer().getXValue();
        });
        assertEquals(1.0, cursor[0], 0);
    }
}
