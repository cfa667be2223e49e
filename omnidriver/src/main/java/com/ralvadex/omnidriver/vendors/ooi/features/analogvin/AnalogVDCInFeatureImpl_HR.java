/*
 * Analog input for HR-series devices, with one input rated 0.0 to 5.0 V; reads use the base class
 * logic, so only index 0 is valid and pin setup does nothing.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.analogvin;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

/**
 * AnalogVDCInFeatureImpl_HR - this class provides an AnalogIn feature implementation for
 * 	HR-series spectrometers.
 */
public class AnalogVDCInFeatureImpl_HR extends AnalogVDCInFeatureImpl {
	/**
	 * This count limits the base class to index 0 and gives its array read a length of 1.
	 */
	private static final int NUMBER_OF_INPUTS		= 1;
	private static final double INPUT_VOLTAGE_MAX	= 5.0;
	private static final double INPUT_VOLTAGE_MIN	= 0.0;

	public AnalogVDCInFeatureImpl_HR(Module moduleDescriptor, Object synchObject,
									ProtocolHelper[] protocolHelpers) {
		super(moduleDescriptor, synchObject, protocolHelpers);
	}

	public int getNumberOfVoltageDCInputs() {
		return NUMBER_OF_INPUTS;
	}

	/**
	 * The limit is the same for every port index, including indexes the read methods would reject.
	 */
	public double getMaximumInputVoltageDC(int portIndex) {
		return INPUT_VOLTAGE_MAX;
	}

	public double getMinimumInputVoltageDC(int portIndex) {
		return INPUT_VOLTAGE_MIN;
	}

	/**
	 * Accepts any arguments without checking them and never contacts the device.
	 */
	public void configureAltPin(Protocol protocol, Bus bus, int bufferIndex, int style)
			throws FeatureException {
		// No alt pins to configure
	}
}
