/*
 * Callback through which resolution control changes arrive, each carrying a ResolutionContext.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

public interface ResolutionControlListener
{
    /**
     * Reading evt.getContext() posts the controls update once per event.
     */
    public void controlStateChanged(ResolutionChangeEvent evt);
}
