/*
 * Callback interface through which listeners receive a RamanReferenceChangeEvent when a reference
 * control's state changes.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

public interface RamanReferenceControlListener {
    public void controlStateChanged(RamanReferenceChangeEvent event);
}
