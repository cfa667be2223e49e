/*
 * Builds a VisibleSpectrumTrend around a stub IoListener that offers no trend lines and a view
 * node with id 7. It then checks that the panel's table, inside the scroll pane that is its first
 * child, has no rows. Only getTrendlineList and getViewNode return anything; the button and tag
 * callbacks do nothing.
 */
package com.ralvadex.oceanview.core.options;

import static org.junit.Assert.assertEquals;

import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.IoListener;
import com.ralvadex.oceanview.core.node.view.graph.layers.TrendlineLayer;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Test;

public class VisibleSpectrumTrendTest {

    @Test
    public void viewWithoutMatchingTrendLinesShowsNoRows() {
        final ViewNode node = new ViewNode(7, new NodeProvider(0));
        VisibleSpectrumTrend panel = new VisibleSpectrumTrend(new IoListener() {
            public void CaptureButtonClicked(Integer id, ActionEvent evt) {}
            // An empty trend line list means no line can match node 7.
            public Vector<TrendlineLayer> getTrendlineList() { return new Vector<TrendlineLayer>(); }
            public void PrintButtonClicked(ActionEvent evt) {}
            public void CopyButtonClicked(ActionEvent evt) {}
            public void IoTag(boolean bIO) {}
            public ViewNode getViewNode() { return node; }
        });

        JTable table = (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
        assertEquals(0, table.getRowCount());
    }
}
