/*
 * Analog input for the FX model, which exposes a single input fixed at 0.0 to 1.0 V and always
 * reads device channel 6. Both read methods end in the single-channel override. Pin setup is
 * passed to the protocol after the buffer index is range-checked.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.analogvin;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AnalogInProtocolInterface;

/**
 * Replaces both read methods so that the channel number sent to the protocol is fixed.
 */
public class AnalogVDCInFeatureImpl_FX extends AnalogVDCInFeatureImpl {

	/**
	 * The single-input count is used both to size the array read result and by callers to size
	 * their own loops.
	 */
	private static final int NUMBER_OF_INPUTS			= 1;
	private static final double INPUT_VOLTAGE_MAX		= 1.0;
	private static final double INPUT_VOLTAGE_MIN		= 0.0;

	public AnalogVDCInFeatureImpl_FX(Module moduleDescriptor, Object synchObject,
									ProtocolHelper[] protocolHelpers) {
		super(moduleDescriptor, synchObject, protocolHelpers);
	}

	/**
	 * Skips the base class index check, so any inIndex is accepted and then replaced.
	 */
	@Override
	public double getVoltageDCInputVolts(Protocol protocol, Bus bus, int inIndex)
	throws FeatureException {
		synchronized (synchObject) {
			AnalogInProtocolInterface protocolImpl = null;
			// Get protocol implementation
			try {
				// inIndex is overwritten only after the lookup succeeds, so a missing protocol
				// fails the same way whatever index was passed.
				protocolImpl = lookupProtocolImpl(protocol,
																				AnalogInProtocolInterface.class);
				// The requested index is ignored; the input is always read from channel 6
				inIndex = 6;
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for analogin feature");
			}
			// Call the protocol implementation
			try {
				return protocolImpl.getVoltageInVolts(bus, inIndex);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	@Override
	public double[] getVoltageDCInputVolts(Protocol protocol, Bus bus) throws FeatureException {
		// Holds no lock here, because the single-channel call below takes synchObject itself.
		double[] retval = new double[NUMBER_OF_INPUTS];
		// The value 6 passed here is overwritten to 6 again inside the call.
		retval[0] = getVoltageDCInputVolts(protocol, bus, 6);
		return retval;
	}

	public int getNumberOfVoltageDCInputs() {
		return NUMBER_OF_INPUTS;
	}


	/**
	 * Returns the same 1.0 V limit whatever index is passed.
	 */
	public double getMaximumInputVoltageDC(int inIndex) {
		return INPUT_VOLTAGE_MAX;
	}

	public double getMinimumInputVoltageDC(int inIndex) {
		return INPUT_VOLTAGE_MIN;
	}

	/**
	 * The buffer index must be 0 to 7: for example 8 or -1 throws before the protocol lookup.
	 */
	public void configureAltPin(Protocol protocol, Bus bus, int bufferIndex, int style) throws FeatureException {
		synchronized(synchObject) {
			final AnalogInProtocolInterface analog;
			
			if ( bufferIndex < 0 || bufferIndex >=8 )
				throw new FeatureException("Invalid buffer index: " + bufferIndex);
			
			try {
				analog = lookupProtocolImpl(protocol, AnalogInProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException fpnfe) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control analog");
			}
			
			try {
				analog.configureAltPin(bus, bufferIndex, style);
			} catch (ProtocolException pe) {
				// Uses the localized message of the protocol exception, unlike the read methods.
				throw new FeatureException("Caught protocol exception: " + pe.getLocalizedMessage());
			}
		}
	}
}
