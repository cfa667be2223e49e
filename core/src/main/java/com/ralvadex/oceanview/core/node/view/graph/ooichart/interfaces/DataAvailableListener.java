/*
 * Callback that receives a DataAvailableEvent when a component announces it has new data.
 */
package com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.DataAvailableEvent;

public interface DataAvailableListener {
    public void newDataAvailable(DataAvailableEvent evt);
}
