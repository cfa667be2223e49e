package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

/**
 * Defines a handler for StoreDarkChangeEvents generated when a user interacts with a StoreDarkControl.
 * @see com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.StoreDarkChangeEvent
 * @see com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.StoreDarkControl
 */
public interface StoreDarkControlListener {
    /**
     * The first call to the event's getContext posts a controls-update notice on the event bus.
     */
    public void controlStateChanged(StoreDarkChangeEvent event);
}
