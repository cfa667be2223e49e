/*
 * Callback that receives a ResizeEvent after a chart announces it was resized.
 */
package com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.ResizeEvent;

public interface ResizeListener {
    public void chartResized(ResizeEvent evt);
}
