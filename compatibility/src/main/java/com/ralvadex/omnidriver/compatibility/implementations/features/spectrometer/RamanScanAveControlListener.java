/*
 * Callback interface receiving a RamanScanAveChangeEvent, whose first getContext call posts a
 * controls-update notice on the Bridge bus.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

public interface RamanScanAveControlListener {
    public void controlStateChanged(RamanScanAveChangeEvent event);
}
