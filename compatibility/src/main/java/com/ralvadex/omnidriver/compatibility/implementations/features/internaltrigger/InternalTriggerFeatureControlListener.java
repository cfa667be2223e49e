package com.ralvadex.omnidriver.compatibility.implementations.features.internaltrigger;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
 * Used to register interest with the <code>InternalTriggerFeatureControl</code>
 */
public interface InternalTriggerFeatureControlListener extends ChangeListener {

    /**
     * Called to notify the receiver that the configuration state of the <code>InternalTriggerFeatureControl</code> has changed.
     * @param evt An event containing the new configuration state.
     */
    public void controlStateChanged(FeatureChangeEvent<InternalTriggerFeatureContext> evt);

}
