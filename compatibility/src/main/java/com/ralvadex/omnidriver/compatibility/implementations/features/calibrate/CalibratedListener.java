package com.ralvadex.omnidriver.compatibility.implementations.features.calibrate;

/**
 * Callback for CalibratedControl: called each time the user toggles the checkbox.
 */
public interface CalibratedListener {
    public void controlStateChanged(CalibratedChangeEvent event);
}
