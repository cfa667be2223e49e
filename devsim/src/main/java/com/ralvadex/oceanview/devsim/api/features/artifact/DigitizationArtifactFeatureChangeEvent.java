/*
 * Carries a digitization context snapshot to control listeners. The feature copies the intensity
 * range and resolution bits from it when it receives the event.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

import javax.swing.event.ChangeEvent;

public class DigitizationArtifactFeatureChangeEvent extends ChangeEvent {

    private DigitizationArtifactFeatureContext context;

    public DigitizationArtifactFeatureChangeEvent(Object source, DigitizationArtifactFeatureContext ctx) {
        super(source);
        context = ctx;
    }

    public DigitizationArtifactFeatureContext getContext() {
        return context;
    }
}
