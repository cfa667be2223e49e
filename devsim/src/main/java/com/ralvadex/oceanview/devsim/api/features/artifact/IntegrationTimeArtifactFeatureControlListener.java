/*
 * Callback for each spinner change the integration time control reports.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

public interface
IntegrationTimeArtifactFeatureControlListener
{
    public void
    controlStateChanged( IntegrationTimeArtifactFeatureChangeEvent evt );
}
