/*
 * Analog output for HR-series devices, with one output rated 0.0 to 5.0 V; all setting and reading
 * uses the base class logic, and pin setup does nothing.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.analogvout;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public class AnalogVDCOutFeatureImpl_HR extends AnalogVDCOutFeatureImpl {
	/**
	 * The count is a constant, so the base constructor can call the count getter before this class
	 * is initialised.
	 */
	protected static final int NUMBER_OF_PINS	= 1;
	protected static final double DAC_VOLTS_MINIMUM			= 0.0;
	protected static final double DAC_VOLTS_MAXIMUM			= 5.0;

	public AnalogVDCOutFeatureImpl_HR(Module moduleDescriptor, Object synchObject,
									ProtocolHelper[] protocolHelpers) {
		super(moduleDescriptor, synchObject, protocolHelpers);
	}

	/**
	 * The same 0.0 V minimum applies to every index.
	 */
	public double getMinimumOutputVoltageDC(int outIndex) {
		return DAC_VOLTS_MINIMUM;
	}

	public double getMaximumOutputVoltageDC(int outIndex) {
		return DAC_VOLTS_MAXIMUM;
	}

	public int getNumberOfVoltageDCOutputs() {
		return NUMBER_OF_PINS;
	}

	/**
	 * Accepts any arguments, checks nothing and sends nothing to the device.
	 */
	public void configureAltPin(Protocol protocol, Bus bus, int bufferIndex, int style)
	throws FeatureException {
		// No alt pins to configure
	}
}
