/*
 * Callback through which the feature control reports a new filter context to its listener.
 */
package com.ralvadex.oceanview.devsim.api.features.filter;

public interface TCS_LightFilterFeatureControlListener {

	public void controlStateChanged(TCS_LightFilterFeatureChangeEvent evt);
}
