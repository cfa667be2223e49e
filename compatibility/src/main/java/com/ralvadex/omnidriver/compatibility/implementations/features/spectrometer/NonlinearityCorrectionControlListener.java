package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

/**
 * <code>NonlinearityCorrectionControlListener</code> is the interface that must be implemented by any listener wishing to receive
 * NonlinearityCorrectionChangeEvents.
 */
public interface NonlinearityCorrectionControlListener {

    /**
     * Called for each checkbox change event, with a context holding the checkbox state at that
     * moment.
     */
    void controlStateChanged(NonlinearityCorrectionChangeEvent event);

}
