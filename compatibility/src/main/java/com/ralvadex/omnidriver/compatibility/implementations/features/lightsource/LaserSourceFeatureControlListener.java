package com.ralvadex.omnidriver.compatibility.implementations.features.lightsource;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
 * This xface listens to changes in the UI and responds to it in some way. The implementation
 * should save the updated state into the OmniDriver compatibility layer (FeatureContext)
 * as well as update the spectrometer output to reflect changes to the UI.  
 * 
 */
public interface LaserSourceFeatureControlListener extends ChangeListener {
    /**
     * This methods responds to changes in the UI. For example, if a sampling parameter
     * value is changed by the user, then this method will be invoked so that the
     * internal spectrometer sampling parameters can be updated to reflect these changes. 
     * 
     * @param e the change event object
     */
    public void controlStateChanged(FeatureChangeEvent<LaserSourceFeatureContext> e);
}
