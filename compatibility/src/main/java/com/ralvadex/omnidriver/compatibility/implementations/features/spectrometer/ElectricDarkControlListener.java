/*
 * Callback type through which electric-dark control changes arrive as events.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

/**
 * Electric dark change listener
 */
public interface ElectricDarkControlListener {
    
    /**
     * The event passed here carries an ElectricDarkContext, read through getContext().
     */
    void controlStateChanged(ElectricDarkChangeEvent changeEvent);
}
