/*
 * Callback for boxcar control edits, receiving the event with its context snapshot.
 */
package com.ralvadex.oceanview.devsim.api.features;

public interface SpectrometerBoxcarControlListener
{
    public void controlStateChanged(SpectrometerBoxcarChangeEvent evt);
}
