/*
 * Callback that receives a RepaintRequestEvent when a component asks to be repainted.
 */
package com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.RepaintRequestEvent;

public interface RepaintRequestListener {
    public void requestRepaint(RepaintRequestEvent evt);
}
