package com.ralvadex.oceanview.devsim.api.features.artifact;

/**
 * Receives the contexts built by DigitizationArtifactFeatureControl when its spinner changes.
 */
public interface DigitizationArtifactFeatureControlListener {

    /**
     * Invoked when the control state is perturbed.
     * @param evt event containing information on how the control state changed
     */
    public void controlStateChanged(DigitizationArtifactFeatureChangeEvent evt);
}
