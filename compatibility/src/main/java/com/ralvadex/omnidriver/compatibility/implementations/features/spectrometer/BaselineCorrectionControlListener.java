package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

/**
*
* A change event listener for baseline correction controls.
*/
public interface BaselineCorrectionControlListener {

    /**
    *
    * A baseline correction control has been modified.
    *
    * @param e the baseline correction change event
    */
    public void controlStateChanged (BaselineCorrectionChangeEvent e);
}
