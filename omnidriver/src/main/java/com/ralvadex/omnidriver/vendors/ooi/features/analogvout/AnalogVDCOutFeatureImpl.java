/*
 * Sets DC analog output voltages through the AnalogOutProtocolInterface implementation that
 * matches the caller's Protocol, and records each value that was written. Setters check each
 * voltage against the subclass limits, send it to the protocol, and store it in lastVoltageOutputs
 * only after the protocol call returns. Getters never touch the device; they return those stored
 * values. Setters and the description and family methods hold synchObject, but the getters do not.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.analogvout;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIAnalogVDCOutFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.features.AnalogVDCOutFeature;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AnalogOutProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

public abstract class AnalogVDCOutFeatureImpl extends FeatureImpl implements AnalogVDCOutFeature {
	
	/**
	 * Holds one value per output, filled with 0.0 until a setter succeeds for that output.
	 */
	protected double[] lastVoltageOutputs;

	/**
	 * Default constructor for this feature class implementation.
	 * @param moduleDescriptor - references the module information for this feature
	 * @param synchObject - used for multiple thread synchronization
	 * @param protocolHelpers - references the protocol implementations usable by this feature
	 */
	public AnalogVDCOutFeatureImpl(Module moduleDescriptor, Object synchObject,
									ProtocolHelper[] protocolHelpers) {
		super(moduleDescriptor, synchObject, protocolHelpers);
		// This runs before the subclass constructor body, so the subclass count must not depend on
		// instance state; the subclasses shown return constants.
		lastVoltageOutputs = new double[getNumberOfVoltageDCOutputs()];
	}

	public void setVoltageDCOutVolts(Protocol protocol, Bus bus, int outIndex, double volts)
			throws FeatureException {
		synchronized (synchObject) {
			// The voltage is checked before the index: with HR limits, 5.5 V on output 0 throws
			// and 2.5 V passes on to the index check.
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
			// Call the protocol implementation
			try {
				protocolImpl.setVoltageOut(bus, outIndex, volts);
				// Recorded only after the protocol accepts the value, so a failed write leaves the
				// previous value in place.
				lastVoltageOutputs[outIndex] = volts;
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	public void setVoltageDCOutVolts(Protocol protocol, Bus bus, double[] volts)
			throws FeatureException {
		synchronized (synchObject) {
			AnalogOutProtocolInterface protocolImpl = null;
			// get protocol implementation
			try {
				protocolImpl =
					lookupProtocolImpl(protocol, 
																			AnalogOutProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to drive voltage");
			}
			// call the protocol implementation
			int numOutputs = getNumberOfVoltageDCOutputs();
			try {
				// Stops at the smaller of the output count and the array length, so a short array
				// updates only the leading outputs and extra entries are ignored.
				for (int i=0; i<numOutputs && i<volts.length; i++) {
					// A value out of range stops the loop, but the outputs already written and
					// recorded stay changed; with HR limits, {6.0} fails before any write.
					if (volts[i]<getMinimumOutputVoltageDC(i) || volts[i]>getMaximumOutputVoltageDC(i))
						throw new FeatureException("Voltage " + volts[i] + " out of bounds for output " + i);
					protocolImpl.setVoltageOut(bus, i, volts[i]);
					lastVoltageOutputs[i] = volts[i];
				}
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * The protocol and bus are unused, because the value comes from the record and not from the
	 * device.
	 */
	public double getVoltageDCOutVolts(Protocol protocol, Bus bus, int outIndex) throws FeatureException {
		// Check for valid output index
		if ((outIndex < 0) || (outIndex >= getNumberOfVoltageDCOutputs()))
			throw new FeatureException("Voltage output index out of bounds:" + outIndex);
		// Returns 0.0 for an output that has never been set.
		return lastVoltageOutputs[outIndex];
	}
	
	public double[] getVoltageDCOutVolts(Protocol protocol, Bus bus) throws FeatureException {
		// The copy keeps callers from changing the recorded values.
		return lastVoltageOutputs.clone();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvadex.omnidriver.common.interfaces.Feature#getFeatureFamily()
	 */
	public FeatureFamily getFeatureFamily() {
		synchronized (synchObject) {
			return FeatureFamilies.OOI_ANALOG_VDC_OUT_FEATURE;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvadex.omnidriver.common.interfaces.Feature#getFeatureDescription()
	 */
	public String getFeatureDescription() {
		synchronized (synchObject) {
			// The description text is read from the resource bundle by class and key.
			return BundleReader.getMessage(AnalogVDCOutFeatureImpl.class, "TXT_AnalogOutFeature");
		}
	}

	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, 
			DeviceInterfaceHelper deviceInterface) {
		return new OOIAnalogVDCOutFeatureAdapter(this, protocol, bus, deviceInterface);
	}
}
