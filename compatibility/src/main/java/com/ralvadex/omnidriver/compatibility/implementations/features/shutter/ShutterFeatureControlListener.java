/*
 * Callback that receives a ShutterFeatureChangeEvent whenever a shutter control's state changes.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.shutter;

public interface ShutterFeatureControlListener {

    public void controlStateChanged(ShutterFeatureChangeEvent event);

}
