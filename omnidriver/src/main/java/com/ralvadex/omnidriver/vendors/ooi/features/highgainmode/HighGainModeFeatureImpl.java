/*
 * Base class for high gain mode features. It keeps a per-index cache of the enable state and sends
 * writes to the HighGainModeProtocolInterface helper that matches the caller's protocol.
 * Subclasses supply the enable count, register their protocol helpers after this constructor
 * returns, and implement the default-related methods. Every state-touching method locks on the
 * shared synchObject, so calls that share that lock run one at a time.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.highgainmode;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIHighGainModeFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.HighGainModeProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

public abstract class HighGainModeFeatureImpl extends FeatureImpl implements HighGainModeFeature {
	/**
	 * EEPROM slot number used by subclasses that persist the default enable. It is also passed as
	 * the slot to EEPROMSlotFeatureImpl.
	 */
	protected static final int HIGH_GAIN_MODE_SLOT = 0x11;
	
	/**
	 * Holds the last enable written for each index through setHighGainModeEnable. Entries start
	 * false, so a read before any write returns false whatever the device state.
	 */
	protected boolean highGainModes[];
	
	public HighGainModeFeatureImpl(Module moduleDescriptor, Object synchObject) {
		super(moduleDescriptor, synchObject, null);
		synchronized(synchObject) {
			// Runs the subclass's count before the subclass constructor body. The subclasses shown
			// return the literal 1, so the array has one entry.
			highGainModes = new boolean[getNumberOfHighGainModeEnables()];
		}
	}

	public void setHighGainModeEnable(Protocol protocol, Bus bus, int index,
			boolean enable) throws FeatureException {
		synchronized(synchObject) {
			// Valid indices run from 0 to count minus 1, so with a count of 1 only index 0 passes.
			if (index < 0 || index >= getNumberOfHighGainModeEnables())	{
				throw new FeatureException("Invalid feature index: " + index);
			}
			HighGainModeProtocolInterface highGainModeProtocolInterface = null;
			try {
				// Selects, from the helpers the subclass constructor registered, the one that
				// serves the caller's protocol.
				highGainModeProtocolInterface = lookupProtocolImpl(protocol, HighGainModeProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control TEC");
			}
			try {
				highGainModeProtocolInterface.setHighGainModeEnable(bus, index, enable);
				// The cache is updated only after the device call returns. A ProtocolException
				// therefore leaves the previous value in place.
				highGainModes[index] = enable;
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	public boolean getHighGainModeEnable(Protocol protocol, Bus bus, int index)
			throws FeatureException {
		synchronized(synchObject) {
			if (index < 0 || index >= getNumberOfHighGainModeEnables())	{
				throw new FeatureException("Invalid feature index: " + index);
			}
			// Answers from the cache, not the device, so it reflects only writes made through this
			// object.
			return highGainModes[index];
		}
	}

	public FeatureFamily getFeatureFamily() {
		synchronized(synchObject) {
			return FeatureFamilies.OOI_HIGH_GAIN_MODE_FEATURE;
		}
	}
	
	public String getFeatureDescription() {
		synchronized(synchObject) {
			return BundleReader.getMessage(HighGainModeFeatureImpl.class, "TXT_HighGainModeFeatureDescription");
		}
	}
	
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
		return new OOIHighGainModeFeatureAdapter(this, protocol, bus, deviceInterface);
	}
}
