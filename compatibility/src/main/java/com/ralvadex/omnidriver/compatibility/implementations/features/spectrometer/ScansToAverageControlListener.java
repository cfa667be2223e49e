package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

/**
 * Defines a handler for ScansToAverageChangeEvents generated when a user interacts with a ScansToAverageControl.
 * @see com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.ScansToAverageChangeEvent
 * @see com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.ScansToAverageControl
 */
public interface ScansToAverageControlListener {
    /**
     * Receives the control's live context, once per registration, whenever the control's state
     * changes.
     */
    public void controlStateChanged(ScansToAverageChangeEvent event);
}
