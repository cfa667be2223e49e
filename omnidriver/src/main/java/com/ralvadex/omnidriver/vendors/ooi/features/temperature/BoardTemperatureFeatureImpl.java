/*
 * Board temperature feature that inherits reading, family and adapter behaviour from
 * TemperatureSensorFeatureBase, using protocol helpers supplied by the caller. It reports one
 * sensor; descriptions map 0 to mainboard, 1 to heat sink, and any other index to the literal
 * "Unknown" instead of throwing.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

public class BoardTemperatureFeatureImpl extends TemperatureSensorFeatureBase {

	public BoardTemperatureFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helperArr) {
		super(moduleDescriptor, synchObject, helperArr);
	}

	public int getNumberOfTemperatureSensors() {
		return 1;
	}

	public String getTemperatureSensorDescription(int sensorIndex) {
		if (0 == sensorIndex) {
			return BundleReader.getMessage(TemperatureSensorFeatureBase.class, "TXT_Mainboard");
		}
		else if (1 == sensorIndex) {
			return BundleReader.getMessage(TemperatureSensorFeatureBase.class, "TXT_HeatSink");
		}
		else {
			return "Unknown";
		}
	}

}
