package com.ralvadex.oceanview.core.dialogs;

import java.awt.event.WindowListener;

/**
 * Tells the user that a connection into a processing node was refused because the inputs do not
 * fit together (different x axes, no points, a single value where a spectrum is needed). The text
 * is set by the node; one window per node stays open until the user closes it.
 */
public class InconsistentXAxisCardinalityPanel2 extends MessagePanel {

    /**
     * Shows the current text in a window titled with the node's name.
     */
    public void displayMe(WindowListener listener, String nodeName) {
        showDialog(nodeName, listener);
    }
}
