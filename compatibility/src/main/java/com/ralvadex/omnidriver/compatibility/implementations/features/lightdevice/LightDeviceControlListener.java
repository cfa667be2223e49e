package com.ralvadex.omnidriver.compatibility.implementations.features.lightdevice;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
 * This is the interface class which must be used when listening to changes in
 * LightDeviceContexts.  An implementation of this  must be created when a
 * Light controlling UI Element is  created.
 *
 */
public interface LightDeviceControlListener extends ChangeListener {


    /**
     * The method to respond to the LightDeviceContext being changed.  A
     * FeatureChangeEvent object is passed with the LightDeviceContext that has been
     * updated
     *
     * @param e
     */
    public void controlStateChanged(FeatureChangeEvent<LightDeviceContext> e);
}
