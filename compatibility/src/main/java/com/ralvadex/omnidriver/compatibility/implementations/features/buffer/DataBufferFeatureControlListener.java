package com.ralvadex.omnidriver.compatibility.implementations.features.buffer;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
 * Listener for changes to the data buffer control.
 */
public interface DataBufferFeatureControlListener extends ChangeListener {
    /**
     * Called with the full context built from the control whenever the capacity spinner changes
     * outside a programmatic update.
     */
    public void controlStateChanged(FeatureChangeEvent<DataBufferFeatureContext> evt);
}
