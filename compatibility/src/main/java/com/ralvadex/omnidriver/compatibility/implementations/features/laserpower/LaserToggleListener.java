/*
 * Callback for a change in the laser toggle control, receiving a FeatureChangeEvent typed to
 * LaserToggleContext.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

public interface LaserToggleListener 
{
    public void controlStateChanged(FeatureChangeEvent<LaserToggleContext> event);
}
