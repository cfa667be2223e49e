/*
 * Notified by the baseline control panel with a fresh context snapshot.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

public interface BaselineArtifactFeatureControlListener {
    public void controlStateChanged(BaselineArtifactFeatureChangeEvent e);
}
