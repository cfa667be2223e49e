package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

/**
*
* A change event listener for boxcar average controls.
*/
public interface BoxcarAverageControlListener {

    /**
    *
    * A boxcar average control has been modified.
    *
    * @param e the boxcar average change event
    */
    public void controlStateChanged (BoxcarAverageChangeEvent e);
}
