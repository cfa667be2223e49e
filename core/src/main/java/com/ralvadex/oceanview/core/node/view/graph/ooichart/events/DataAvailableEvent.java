package com.ralvadex.oceanview.core.node.view.graph.ooichart.events;

import javax.swing.JComponent;

/**
 * This class exists because we need to keep the relationship between classes loose.
 * In other words, we want one object to be able to send a new object to another without having the sending class
 * know anything about the receiving class.
 */
public class DataAvailableEvent {
    /**
     * Constructor when this is used to tell a renderer that new data is available.
     * 
     * @param source the source of this event, a javax.swing.JComponent
     */
    public DataAvailableEvent(JComponent source) {
        // The source is stored as given, with no null check, and getSource returns that same
        // reference so receivers can compare it by identity.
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
