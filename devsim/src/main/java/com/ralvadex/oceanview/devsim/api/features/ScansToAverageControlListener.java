/*
 * Callback for receiving scans-to-average changes from ScansToAverageControl.
 */
package com.ralvadex.oceanview.devsim.api.features;

public interface ScansToAverageControlListener {

    public void controlStateChanged(ScansToAverageChangeEvent evt);

}
