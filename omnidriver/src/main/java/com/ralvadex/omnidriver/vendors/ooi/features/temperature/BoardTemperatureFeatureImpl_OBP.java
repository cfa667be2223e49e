/*
 * Mainboard temperature feature over OBP whose device sensor indices come from the subclass or
 * caller and go to the OBP protocol's list. Only description index 0 is valid; others throw
 * IllegalArgumentException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.ooiutils.readers.BundleReader;

public class BoardTemperatureFeatureImpl_OBP extends TemperatureFeatureImpl_OBP {

	public BoardTemperatureFeatureImpl_OBP(Module moduleDescriptor, Object synchObject, int[] sensorIndexArr) {
		super(moduleDescriptor, synchObject, sensorIndexArr);
	}

	public String getTemperatureSensorDescription(int index) {
		if (0 == index) {
			return BundleReader.getMessage(BoardTemperatureFeatureImpl_OBP.class, "TXT_Mainboard");
		}
		else {
			throw new IllegalArgumentException("Temperature sensor " + index + " does not exist.");
		}
	}

}
