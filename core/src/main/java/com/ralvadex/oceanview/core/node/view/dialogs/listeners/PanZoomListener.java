package com.ralvadex.oceanview.core.node.view.dialogs.listeners;

import com.ralvadex.oceanview.core.node.view.ViewType;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;

import java.awt.event.ActionEvent;

/**
 * 
 * Interface for all interaction with the GUI that is related to panning and
 * zooming through and around the graph.
 * 
 */
public interface PanZoomListener extends ToolbarListener {

    /**
     * Called when the zoom out max button is clicked
     */
    void ZoomOutMaxButtonClicked(final ActionEvent evt);

    /**
     * Called when the scale both button is clicked
     */
    void ScaleBothButtonClicked(final ActionEvent evt);

    /**
     * Called when the scale vertical button is clicked
     */
    void ScaleVerticalButtonClicked(final ActionEvent evt);

    /**
     * Called when the zoom numerical button is clicked
     */
    void ZoomNumericalButtonClicked(final ActionEvent evt);

    /**
     * Called when the zoom in button is clicked
     */
    void ZoomInButtonClicked(final ActionEvent evt);

    /**
     * Called when the zoom out button is clicked
     */
    void ZoomOutButtonClicked(final ActionEvent evt);

    /**
     * Called when to zoom selection button is clicked
     */
    void ZoomSelectionButtonClicked(final ActionEvent evt);

    /**
     * Called when the drag button is clicked
     */
    void DragButtonClicked(final ActionEvent evt);

    /**
     * The only method here that takes a flag instead of an ActionEvent, like the other Tag methods
     * in these listeners (LayerTag, IoTag, ScalarViewTag, trendTag). No other method in this
     * interface has a boolean parameter, so a caller cannot reach this through the button
     * callbacks.
     */
    void PanZoomTag(final boolean bPanTag);

    /**
     * Set the type of view that this listener can be applied to
     */
    void setViewType(final ViewType viewType);

    /**
     * Retrieve the type of view that this listener can be applied to
     */
    ViewType getViewType();
    
    /**
     * Retrieve the data view associated with this listener
     */
    DataView getDataView();
}
