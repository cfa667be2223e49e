package com.ralvadex.oceanview.devsim.api.features.lightsource;

import javax.swing.event.ChangeEvent;

/**
 * An event which is fired by the control when its state changes.
 */
public class DaylightSourceFeatureChangeEvent extends ChangeEvent {

	/**
	 * The context is a snapshot the control builds from its widgets when the event fires. The
	 * source is the firing control.
	 */
	public DaylightSourceFeatureChangeEvent(Object source, DaylightSourceFeatureContext context) {
		super(source);
		this.context = context;
	}

	public DaylightSourceFeatureContext getContext() {
		return context;
	}

	private DaylightSourceFeatureContext context;
}
