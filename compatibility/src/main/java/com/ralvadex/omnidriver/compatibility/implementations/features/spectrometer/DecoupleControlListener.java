/*
 * Callback interface taking a DecoupleChangeEvent, which carries the DecoupleContext.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

public interface DecoupleControlListener {
    public void controlStateChanged(DecoupleChangeEvent event);
}
