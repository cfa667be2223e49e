/*
 * QEPro heat-sink temperature feature that gives the OBP protocol device sensor index 1 and
 * describes index 0 as the heat sink, throwing for any other index.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.ooiutils.readers.BundleReader;

public class HeatSinkTemperatureFeatureImpl_QEPro extends TemperatureFeatureImpl_OBP {

	/**
	 * Device-side index stored in the OBP protocol's list, distinct from the description index 0.
	 */
	protected static final int QEPRO_HEATSINK_SENSOR_INDEX = 1;

	public HeatSinkTemperatureFeatureImpl_QEPro(Module moduleDescriptor, Object synchObject) {
		super(moduleDescriptor, synchObject, new int[] { QEPRO_HEATSINK_SENSOR_INDEX });
	}
	
	public String getTemperatureSensorDescription(int index) {
		if (0 == index) {
			return BundleReader.getMessage(TemperatureSensorFeatureBase.class, "TXT_HeatSink");	
		}
		else {
			throw new IllegalArgumentException("Temperature sensor " + index + " does not exist.");
		}
	}
	
}
