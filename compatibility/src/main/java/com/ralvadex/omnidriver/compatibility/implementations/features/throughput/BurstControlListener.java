/*
 * Declares a listener for burst-control state changes that extends Swing's ChangeListener with a
 * typed BurstContext callback.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.throughput;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
 * Burst Control Listener interface
 *
 */
public interface BurstControlListener extends ChangeListener {

    /**
     * Implementers must also supply ChangeListener's stateChanged method.
     */
    void controlStateChanged(FeatureChangeEvent<BurstContext> evt);
}
