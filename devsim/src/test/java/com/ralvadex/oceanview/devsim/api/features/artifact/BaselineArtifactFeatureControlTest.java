/*
 * Checks that a BaselineArtifactFeatureControl built with a null argument takes a context applied
 * with uiOnly set to true as its current context.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BaselineArtifactFeatureControlTest {

    /** A context applied to the UI only shows the new values and tells no listener. */
    @Test
    public void uiOnlyContextFiresNoChangeEvent() throws Exception {
        BaselineArtifactFeatureControl control = new BaselineArtifactFeatureControl(null);
        List<BaselineArtifactFeatureChangeEvent> events = new ArrayList<>();
        control.addChangeListener(events::add);
        control.applyContext(new BaselineArtifactFeatureContext(0.2, false, 0.0, 1.0, 0.01), true);
        // Only the baseline fraction, the context's first argument, is read back to show the
        // context was taken.
        assertEquals(0.2, control.getCurrentContext().getBaselineFraction(), 1e-9);
        assertEquals(0, events.size());
    }
}
