/*
 * Listener for TriggerModeChangeEvent; its first getContext call posts OOI_controlsUpdate.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

public interface TriggerModeControlListener {
    public void controlStateChanged(TriggerModeChangeEvent evt);
}
