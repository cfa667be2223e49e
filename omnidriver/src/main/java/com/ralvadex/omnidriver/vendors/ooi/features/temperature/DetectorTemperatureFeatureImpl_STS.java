/*
 * STS detector temperature feature that gives the OBP protocol device sensor index 0 and describes
 * index 0 as the detector, throwing for any other index.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.ooiutils.readers.BundleReader;

public class DetectorTemperatureFeatureImpl_STS extends TemperatureFeatureImpl_OBP {

	/**
	 * Device-side index stored in the OBP protocol's list.
	 */
	protected static final int STS_DETECTOR_SENSOR_INDEX = 0;

	public DetectorTemperatureFeatureImpl_STS(Module moduleDescriptor, Object synchObject) {
		super(moduleDescriptor, synchObject, new int[] { STS_DETECTOR_SENSOR_INDEX });
	}

	public String getTemperatureSensorDescription(int index) {
		if (0 == index) {
			return BundleReader.getMessage(TemperatureSensorFeatureBase.class, "TXT_Detector");
		}
		else {
			throw new IllegalArgumentException("Temperature sensor " + index + " does not exist.");
		}
	}

}
