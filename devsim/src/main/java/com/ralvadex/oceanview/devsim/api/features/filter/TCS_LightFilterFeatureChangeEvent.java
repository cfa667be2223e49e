/*
 * Change event that carries a control's filter context to listeners alongside the usual Swing
 * source object; the context reference is passed through as given.
 */
package com.ralvadex.oceanview.devsim.api.features.filter;

import javax.swing.event.ChangeEvent;

public class TCS_LightFilterFeatureChangeEvent extends ChangeEvent {

	public TCS_LightFilterFeatureChangeEvent(Object source, TCS_LightFilterFeatureContext ctx) {
		super(source);
		context = ctx;
	}

	public TCS_LightFilterFeatureContext getContext() {
		return context;
	}
	private TCS_LightFilterFeatureContext context;
}
