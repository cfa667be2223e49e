package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

/**
 * Defines a handler for XAxisChangeEvents generated when a user picks another x-axis unit in an XAxisControl or RamanXAxisControl.
 * @see com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.XAxisChangeEvent
 * @see com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.XAxisControl
 */
public interface XAxisControlListener {
    /**
     * Receives the control's new context whenever the selected x-axis unit changes.
     */
    public void controlStateChanged(XAxisChangeEvent event);
}
