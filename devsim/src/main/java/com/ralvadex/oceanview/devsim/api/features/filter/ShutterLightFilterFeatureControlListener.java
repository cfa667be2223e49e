/*
 * Callback that ShutterLightFilterFeatureControl invokes with each change event it fires.
 */
package com.ralvadex.oceanview.devsim.api.features.filter;

public interface ShutterLightFilterFeatureControlListener
{
    public void controlStateChanged( ShutterLightFilterFeatureChangeEvent evt );
}
