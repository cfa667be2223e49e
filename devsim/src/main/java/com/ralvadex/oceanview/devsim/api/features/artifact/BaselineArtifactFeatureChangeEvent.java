/*
 * Carries a baseline context snapshot from the control panel to its listeners, which copy its
 * offset and enabled state.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

import javax.swing.event.ChangeEvent;

public class BaselineArtifactFeatureChangeEvent extends ChangeEvent {

    private BaselineArtifactFeatureContext context;

    public BaselineArtifactFeatureChangeEvent(Object source, BaselineArtifactFeatureContext ctx) {
        super(source);
        context = ctx;
    }

    public BaselineArtifactFeatureContext getContext() {
        return context;
    }
}
