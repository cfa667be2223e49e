/*
 * Analog output for the FX model, with one output limited to 0.0 to 1.0 V. The single-value setter
 * sends every value to device channel 7, but records it under the caller's index. The array setter
 * is inherited and sends each value to the protocol with its array index. Pin setup is passed to
 * the protocol after the buffer index is range-checked.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.analogvout;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AnalogOutProtocolInterface;

/**
 * The limits and count below are literal values, so they are safe to read from the base
 * constructor before this class is initialised.
 */
public class AnalogVDCOutFeatureImpl_FX extends AnalogVDCOutFeatureImpl {

	public AnalogVDCOutFeatureImpl_FX(Module moduleDescriptor, Object synchObject,
									ProtocolHelper[] protocolHelpers) {
		super(moduleDescriptor, synchObject, protocolHelpers);
	}

	@Override
	public void setVoltageDCOutVolts(Protocol protocol, Bus bus, int outIndex, double volts)
			throws FeatureException {
		synchronized (synchObject) {
			// Voltage limits come from the overrides below, so 1.2 V throws, while 0.5 V on index
			// 0 goes on to be written.
			if (volts<getMinimumOutputVoltageDC(outIndex) || volts>getMaximumOutputVoltageDC(outIndex))
				throw new FeatureException("Voltage " + volts + " out of bounds for input " + outIndex);
			// Check for valid output index
			if ((outIndex < 0) || (outIndex >= getNumberOfVoltageDCOutputs()))
				throw new FeatureException("Voltage output index out of bounds:" + outIndex);
			AnalogOutProtocolInterface protocolImpl = null;
			// Get protocol implementation
			try {
				protocolImpl =
					lookupProtocolImpl(protocol, 
																			AnalogOutProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to drive voltage");
			}
			// Call the protocol implementation; the output is always driven on channel 7
			try {
				// With 0.5 V on index 0, the protocol gets channel 7 and lastVoltageOutputs[0]
				// becomes 0.5.
				protocolImpl.setVoltageOut(bus, 7, volts);
				lastVoltageOutputs[outIndex] = volts;
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	@Override
	public int getNumberOfVoltageDCOutputs() {
		// A count of 1 makes the base constructor allocate one cached value and makes 0 the only
		// valid index.
		return 1;
	}

	@Override
	public double getMaximumOutputVoltageDC(int outIndex) {
		return 1.0;
	}

	@Override
	public double getMinimumOutputVoltageDC(int outIndex) {
		return 0.0;
	}

	public void configureAltPin(Protocol protocol, Bus bus, int bufferIndex, int style) throws FeatureException {
		synchronized(synchObject) {
			final AnalogOutProtocolInterface analog;
			
			// Only buffer indexes 0 to 7 are accepted, and the check runs before the protocol
			// lookup.
			if ( bufferIndex < 0 || bufferIndex >=8 )
				throw new FeatureException("Invalid buffer index: " + bufferIndex);
			
			try {
				analog = lookupProtocolImpl(protocol, AnalogOutProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException fpnfe) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control analog");
			}
			
			try {
				// Sends the call through the analog output protocol, not the analog input one used
				// by the input feature.
				analog.configureAltPin(bus, bufferIndex, style);
			} catch (ProtocolException pe) {
				throw new FeatureException("Caught protocol exception: " + pe.getLocalizedMessage());
			}
		}
	}
}
