/*
 * Callback through which a CdsControl reports a user toggle, along with the new CdsContext.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.cds;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

public interface CdsControlListener {
    public void controlStateChanged(FeatureChangeEvent<CdsContext> evt);
}
