/*
 * Swing change event that carries the GaussianLightSourceFeatureContext whose values a control
 * panel reports to its listeners.
 */
package com.ralvadex.oceanview.devsim.api.features.lightsource;

import javax.swing.event.ChangeEvent;

public class GaussianLightSourceFeatureChangeEvent extends ChangeEvent
{
	private GaussianLightSourceFeatureContext context;
	
	public GaussianLightSourceFeatureChangeEvent(Object source, GaussianLightSourceFeatureContext ctx)
	{
		super(source);
		context = ctx;
	}

	public GaussianLightSourceFeatureContext getContext() { return context; }
}
