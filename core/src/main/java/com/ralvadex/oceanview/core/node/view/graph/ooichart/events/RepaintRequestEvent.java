package com.ralvadex.oceanview.core.node.view.graph.ooichart.events;

import javax.swing.JComponent;

/**
 * This class exists because we need to keep the relationship between classes loose.
 * In other words, we want a component to be able to request a repaint
 * without knowing anything about the receiver.
 */
public class RepaintRequestEvent {
    /**
     * Constructor when this is used to request a repaint.
     * 
     * @param source the source of this event, a javax.swing.JComponent
     */
    public RepaintRequestEvent(JComponent source) {
        // The source is kept as passed, null included, and getSource hands back that same
        // reference rather than a copy.
        this.source = source;
    }

    public JComponent getSource() {
        return this.source;
    }

    // **********************************************************************************************
    // Private Data Members
    // **********************************************************************************************
    private JComponent source = null;
}
