/*
 * Callback type for clean-peaks control changes.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

/**
 * Listener interface.
 */
public interface CleanPeaksListener {
    
    /**
     * Receives one CleanPeaksChangeEvent per reported change.
     */
    public void controlStateChanged(CleanPeaksChangeEvent cpce);
}
