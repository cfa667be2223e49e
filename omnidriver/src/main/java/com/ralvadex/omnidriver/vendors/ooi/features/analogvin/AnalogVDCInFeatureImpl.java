/*
 * Reads the DC analog input voltages of a device by finding the AnalogInProtocolInterface
 * implementation that matches the caller's Protocol and asking it for one channel or for every
 * channel in turn. Subclasses supply the input count and voltage limits, and the index check and
 * result array both depend on that count. All reads run while holding the shared synchObject, so
 * they never overlap with other feature calls that lock the same object. A ProtocolException is
 * wrapped in a FeatureException that carries only its message text.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.analogvin;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIAnalogVDCInFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.features.AnalogVDCInFeature;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AnalogInProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Leaves the input count and the voltage limits to subclasses.
 */
public abstract class AnalogVDCInFeatureImpl extends FeatureImpl implements AnalogVDCInFeature {

	/**
	 * Default constructor for this feature class implementation.
	 * @param moduleDescriptor - references the module information for this feature
	 * @param synchObject - used for multiple thread synchronization
	 * @param protocolHelpers - references the protocol implementations usable by this feature
	 */
	public AnalogVDCInFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolHelpers) {
		super(moduleDescriptor, synchObject, protocolHelpers);
	}
	
	/**
	 * With a subclass count of 1, only index 0 passes; -1 or 1 throws before any protocol lookup
	 * is tried.
	 */
	public double getVoltageDCInputVolts(Protocol protocol, Bus bus, int inIndex) throws FeatureException {
		synchronized (synchObject) {
			AnalogInProtocolInterface protocolImpl = null;
			// Check for valid input index
			if ((inIndex < 0) || (inIndex >= getNumberOfVoltageDCInputs()))
				throw new FeatureException("Voltage input index out of bounds: " + inIndex);
			// Get protocol implementation
			try {
				protocolImpl = lookupProtocolImpl(protocol, AnalogInProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				// The lookup failure is rethrown with a fixed message, so the caller loses the
				// lookup's own message text.
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to drive voltage");
			}
			// Call the protocol implementation
			try {
				// Values are returned exactly as the protocol reports them, with no check against
				// the minimum or maximum input voltage.
				return protocolImpl.getVoltageInVolts(bus, inIndex);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	public double[] getVoltageDCInputVolts(Protocol protocol, Bus bus) throws FeatureException {
		synchronized (synchObject) {
			AnalogInProtocolInterface protocolImpl = null;
			// The array is sized from the subclass count before the lookup, so a count of 0 gives
			// an empty result but still requires a matching protocol.
			double[] retval = new double[getNumberOfVoltageDCInputs()];
			// Get protocol implementation
			try {
				protocolImpl = lookupProtocolImpl(protocol, 
																	AnalogInProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to get voltage");
			}
			// Call the protocol implementation
			try {
				// Reads channels 0 to count-1 in order, and the first failing read discards any
				// values already read.
				for (int i=0; i<retval.length; i++)
					retval[i] = protocolImpl.getVoltageInVolts(bus, i);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
			return retval;
		}
	}
		
	/*
	 * (non-Javadoc)
	 * @see com.ralvadex.omnidriver.common.interfaces.Feature#getFeatureFamily()
	 */
	public FeatureFamily getFeatureFamily() {
		synchronized (synchObject) {
			return FeatureFamilies.OOI_ANALOG_VDC_IN_FEATURE;
		}
	}

	public String getFeatureDescription() {
		synchronized (synchObject) {
			// The description text comes from the resource bundle key for this class rather than
			// from the device.
			return BundleReader.getMessage(AnalogVDCInFeatureImpl.class, "TXT_AnalogInFeature");
		}
	}

	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, 
				DeviceInterfaceHelper deviceInterface) {
		// The adapter wraps this feature together with the given protocol, bus and device
		// interface helper.
		return new OOIAnalogVDCInFeatureAdapter(this, protocol, bus, deviceInterface);
	}
	
}
