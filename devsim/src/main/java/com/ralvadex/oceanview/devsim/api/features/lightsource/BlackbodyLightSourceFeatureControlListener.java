/*
 * Callback through which the panel reports each new snapshot.
 */
package com.ralvadex.oceanview.devsim.api.features.lightsource;

public interface BlackbodyLightSourceFeatureControlListener {
    public void controlStateChanged(BlackbodyLightSourceFeatureChangeEvent evt);
}
