/*
 * Swing change event that carries a shutter feature context along with its event source.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.shutter;

import javax.swing.event.ChangeEvent;

public class ShutterFeatureChangeEvent extends ChangeEvent {

	public ShutterFeatureChangeEvent(Object source, ShutterFeatureContext context) {
		super(source);
		this.context = context;
	}

	public ShutterFeatureContext getContext() {
		return context;
	}


	/**
	 * The initializer runs before the constructor body, so the constructor's assignment replaces
	 * this null.
	 */
	private ShutterFeatureContext context = null;

}
