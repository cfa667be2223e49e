package com.ralvadex.omnidriver.compatibility.implementations.features.decouplecorrection;

/**
 * Enables parent of DecoupleControl to get notice change in the control state.
 *
 * @see DecoupleControl
 */
public interface DecoupleControlListener {

    /**
     * Method that is notified when Decouple Correction state is changed.
     * 
     * @param event
     */
    void controlStateChanged(DecoupleChangeEvent event);
}
