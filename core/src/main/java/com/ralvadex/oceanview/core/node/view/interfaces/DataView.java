package com.ralvadex.oceanview.core.node.view.interfaces;

import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;

import java.awt.Dimension;

/**
 * Interface for views that display their data in a graph.
 */
public interface DataView extends GenericDataView {

    public LayeredGraph getGraph();

    public void revalidate();

    public PanelObserver getToolbar();

    /**
     * The capitalised name is part of the contract, so implementations must use this exact
     * spelling to override it.
     */
    public void CaptureUpdate(String capture);

    public void scaleGraph();

    /**
     *
     * @return the size of the window
     */
    public Dimension getWindowSize();


}
