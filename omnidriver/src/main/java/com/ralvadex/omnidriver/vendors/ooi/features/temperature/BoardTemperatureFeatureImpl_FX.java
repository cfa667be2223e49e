/*
 * FX board temperature feature that gives the OBP temperature protocol device sensor index 0 and
 * labels it as the comms sensor.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.ooiutils.readers.BundleReader;

public class BoardTemperatureFeatureImpl_FX extends TemperatureFeatureImpl_OBP {
	
	/**
	 * Device-side index placed in the OBP protocol's sensor list.
	 */
	protected static final int FX_COMMS_SENSOR_INDEX = 0;

	public BoardTemperatureFeatureImpl_FX(Module moduleDescriptor, Object synchObject) {
		super(moduleDescriptor, synchObject, new int[] { FX_COMMS_SENSOR_INDEX });
	}

	/**
	 * Only index 0 is described; the label comes from BoardTemperatureFeatureImpl_OBP's bundle.
	 */
	public String getTemperatureSensorDescription(int index) {		
		if (0 == index) {
			return BundleReader.getMessage(BoardTemperatureFeatureImpl_OBP.class, "TXT_Comms");
		}
		else {
			throw new IllegalArgumentException("Temperature sensor " + index + " does not exist.");
		}
	}

}
