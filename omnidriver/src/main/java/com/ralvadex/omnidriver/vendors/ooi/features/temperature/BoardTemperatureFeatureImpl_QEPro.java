/*
 * QEPro mainboard temperature feature: device sensor index 2 goes to the OBP protocol's list, and
 * the inherited mainboard description covers index 0.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.interfaces.Module;

public class BoardTemperatureFeatureImpl_QEPro extends BoardTemperatureFeatureImpl_OBP {

	protected static final int QEPRO_BOARD_SENSOR_INDEX = 2;

	public BoardTemperatureFeatureImpl_QEPro(Module moduleDescriptor, Object synchObject) {
		super(moduleDescriptor, synchObject, new int[] { QEPRO_BOARD_SENSOR_INDEX });
	}
	
}
