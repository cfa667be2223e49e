/*
 * ChangeEvent that also carries the shutter context a control built from its checkbox when the
 * change fired.
 */
package com.ralvadex.oceanview.devsim.api.features.filter;

import javax.swing.event.ChangeEvent;

public class ShutterLightFilterFeatureChangeEvent extends ChangeEvent
{
    public ShutterLightFilterFeatureChangeEvent( Object source, ShutterLightFilterFeatureContext ctx )
    {
        super( source );
        this.context = ctx;
    }

    public ShutterLightFilterFeatureContext getContext()
    {
        return this.context;
    }

    private ShutterLightFilterFeatureContext context;
}
