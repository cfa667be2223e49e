package com.ralvadex.oceanview.devsim.api.features.lightsource;

/**
 * An interface that modeling apps can use to handle events from the
 * GaussianLightSourceFeatureControl
 */
public interface GaussianLightSourceFeatureControlListener {

    /**
     * Called for each change in the control. The event carries a context built from the control's
     * widgets at the time it fired.
     */
    public void controlStateChanged(GaussianLightSourceFeatureChangeEvent evt);

}
