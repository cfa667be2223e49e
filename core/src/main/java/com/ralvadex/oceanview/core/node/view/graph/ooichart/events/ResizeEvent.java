package com.ralvadex.oceanview.core.node.view.graph.ooichart.events;

import javax.swing.JComponent;

/**
 * This class exists because we need to keep the relationship between classes loose.
 * In other words, we want a chart to be able to announce that it was resized
 * without knowing anything about the receiver.
 */
public class ResizeEvent {
    /**
     * Constructor when this is used to tell a listener that the chart was resized.
     * 
     * @param source the source of this event, a javax.swing.JComponent
     */
    public ResizeEvent(JComponent source) {
        // The source is stored unchecked, null included, and getSource returns that same
        // reference, so a listener can test which chart was resized.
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
