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
	 * The first call posts "OOI_controlsUpdate", so the notice goes out once per event however
	 * many listeners read the context.
	 */
	public IntegrationTimeContext getContext() {
		// post controls update notice to the event bus.
		if (!controlsUpdatePosted) {
			controlsUpdatePosted = true;
			Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
		}
		return context;
	}

	private boolean controlsUpdatePosted = false;

	private IntegrationTimeContext context = null;
}
