/*
 * Callback for readout-noise control changes; each call carries the control's current settings.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

public interface ReadoutNoiseArtifactFeatureControlListener
{
    public void controlStateChanged( ReadoutNoiseArtifactFeatureChangeEvent evt );
}
