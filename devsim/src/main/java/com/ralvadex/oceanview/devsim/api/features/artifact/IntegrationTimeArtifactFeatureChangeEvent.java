/*
 * ChangeEvent that also carries the integration-time context a control reported;
 * IntegrationTimeArtifactFeature reads the time from it in controlStateChanged.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

import javax.swing.event.ChangeEvent;

public class IntegrationTimeArtifactFeatureChangeEvent extends ChangeEvent {

    public IntegrationTimeArtifactFeatureChangeEvent(Object source, IntegrationTimeArtifactFeatureContext ctx) {
        super(source);
        this.context = ctx;
    }

    /**
     * @return the context
     */
    public IntegrationTimeArtifactFeatureContext getContext() {
        return this.context;
    }
    private IntegrationTimeArtifactFeatureContext context;
}
