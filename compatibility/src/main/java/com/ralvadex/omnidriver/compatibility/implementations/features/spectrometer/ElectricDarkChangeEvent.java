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
	 * Every call posts "OOI_controlsUpdate", so each listener that reads the context causes one
	 * more post.
	 */
	public ElectricDarkContext getContext() {
		// post controls update notice to the event bus.
		Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
		return context;
	}

	private ElectricDarkContext context = null;
}
