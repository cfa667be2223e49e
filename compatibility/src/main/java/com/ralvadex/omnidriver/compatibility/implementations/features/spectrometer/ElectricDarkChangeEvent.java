package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

/**
 * Electric dark change event
 */
public class ElectricDarkChangeEvent extends ChangeEvent {

	public ElectricDarkChangeEvent(Object source,
			ElectricDarkContext context) {
		super(source);
		this.context = context;
	}

	/**
	 * The first call posts "OOI_controlsUpdate", so the notice goes out once per event however
	 * many listeners read the context.
	 */
	public ElectricDarkContext getContext() {
		// post controls update notice to the event bus.
		if (!controlsUpdatePosted) {
			controlsUpdatePosted = true;
			Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
		}
		return context;
	}

	private boolean controlsUpdatePosted = false;

	private ElectricDarkContext context = null;
}
