/*
 * Stores xItalic in ChartPanel's module preferences, runs ChartPanel.load, and expects an open
 * graph view's x axis font to turn italic. The preference is removed again inside the same
 * event-thread task, so later tests start without it.
 */
package com.ralvadex.oceanview.core.options;

import static org.junit.Assert.assertEquals;

import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.EventQueue;
import java.awt.Font;

import org.junit.Test;
import org.openide.util.NbPreferences;
import org.openide.windows.TopComponent;

public class ChartPanelTest {

    @Test
    public void loadAppliesStoredXItalicToCharts() throws Exception {
        final int[] style = new int[1];
        EventQueue.invokeAndWait(() -> {
            ViewNode node = ViewManager.createViewNode("Graph", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            TopComponent view = (TopComponent) node.getView();
            // load is called only after the graph view is opened and made active.
            view.open();
            view.requestActive();
            NbPreferences.forModule(ChartPanel.class).putBoolean("xItalic", true);
            new ChartPanel().load();
            style[0] = node.getLayeredGraph().getChart().getXAxisFontStyle();
            // Removed before leaving the event thread, so the stored flag does not carry into
            // other tests.
            NbPreferences.forModule(ChartPanel.class).remove("xItalic");
        });
        assertEquals(Font.ITALIC, style[0]);
    }
}
