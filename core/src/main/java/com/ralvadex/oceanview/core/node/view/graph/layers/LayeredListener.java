/*
 * Callbacks for a layer being added to or removed from a layered graph.
 */
package com.ralvadex.oceanview.core.node.view.graph.layers;

public interface LayeredListener {
    public void newLayer(SSChartLayer newLayer);
    public void removeLayer(SSChartLayer layerToRemove);
}
