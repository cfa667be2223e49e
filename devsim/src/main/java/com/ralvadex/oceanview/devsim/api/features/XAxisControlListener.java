/*
 * Callback for x-axis control selections, receiving the event with its unit snapshot.
 */
package com.ralvadex.oceanview.devsim.api.features;

public interface XAxisControlListener
{
    public void controlStateChanged (XAxisChangeEvent evt);
}
