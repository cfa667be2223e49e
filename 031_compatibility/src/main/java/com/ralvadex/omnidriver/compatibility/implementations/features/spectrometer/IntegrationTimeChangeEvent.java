package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

/**
 * Integration time change event
 */
public class IntegrationTimeChangeEvent extends ChangeEvent {

	public IntegrationTimeChangeEvent(Object source,
			IntegrationTimeContext context) {
		super(source);
		this.context = context;
	}

	/**
	 * Every call posts "OOI_controlsUpdate", so each listener that reads the context causes one
	 * more post.
	 */
	public IntegrationTimeContext getContext() {
		// post controls update notice to the event bus.
		Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
		return context;
	}

	private IntegrationTimeContext context = null;
}
