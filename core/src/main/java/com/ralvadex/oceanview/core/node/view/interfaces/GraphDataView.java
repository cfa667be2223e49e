/*
 * Extends a graph-backed data view with operations for showing pick and peak panels, reading the
 * current axis range, registering resize listeners, adding persistence layers and choosing the
 * toolbar by view type.
 */
package com.ralvadex.oceanview.core.node.view.interfaces;

import com.ralvadex.oceanview.core.node.view.ViewType;
import com.ralvadex.oceanview.core.node.view.dialogs.GraphPeaksPanel;
import com.ralvadex.oceanview.core.node.view.dialogs.GraphPickPanel;
import com.ralvadex.oceanview.core.node.view.dialogs.PickPanel;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;

import java.awt.geom.Rectangle2D;

public interface GraphDataView extends DataView {

    public void showGraphPickPanel(GraphPickPanel panel);

    public void showPickPanel(PickPanel panel);

    public void showGraphPeakPanel(GraphPeaksPanel panel);

    public Rectangle2D.Double getAxisRange();

    /**
     * Registered listeners are called through chartResized with a ResizeEvent.
     */
    public void addResizeListener(ResizeListener listener);

    public void addPersistenceLayer(Rectangle2D.Double range, double feather, boolean fade);

    public void setToolbar(ViewType type);

    String getViewName();
}
