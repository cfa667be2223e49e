/*
 * Callback contract: implementers receive each StrayLightCorrectionChangeEvent through
 * controlStateChanged.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

public interface StrayLightCorrectionControlListener {
    public void controlStateChanged(StrayLightCorrectionChangeEvent evt);
}
