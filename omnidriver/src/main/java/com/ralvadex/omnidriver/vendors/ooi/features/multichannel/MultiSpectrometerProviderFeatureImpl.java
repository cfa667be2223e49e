/*
 * Reports how many spectrometer channels a device exposes. It finds the protocol implementation
 * that matches the caller's protocol and asks it over the given bus. Every call runs under the
 * synchronization object passed to the constructor, so it is serialized with other features
 * sharing that object. A failed protocol lookup and a protocol error both reach the caller as
 * FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.multichannel;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.EEPROMSlotFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.MultiSpectrometerProviderProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

public class MultiSpectrometerProviderFeatureImpl extends FeatureImpl implements MultiSpectrometerProviderFeature {

	public MultiSpectrometerProviderFeatureImpl(Module moduleDescriptor, Object synchObject,
			ProtocolHelper[] helpers) {
		super(moduleDescriptor, synchObject, helpers);
	}


	public int getNumberOfSpectrometerChannels(Protocol proto, Bus bus) throws FeatureException {
		synchronized(synchObject) {
			int retval = 0;
			MultiSpectrometerProviderProtocolInterface multiChannelProviderInterface = null;
			try {
				// Selects the channel-count implementation for proto from the helpers given at
				// construction; when none matches, the not-found exception is replaced by a plain
				// FeatureException.
				multiChannelProviderInterface = lookupProtocolImpl(proto, MultiSpectrometerProviderProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureException("Could not find matching protocol implementation to read EEPROM slot");
			}
			try {
				retval = multiChannelProviderInterface.getNumberOfSpectrometerChannels(bus);
			} catch (ProtocolException ex) {
				// Only the message of the ProtocolException is kept; its type and stack trace are
				// not chained into the new exception.
				throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
			}
			return retval;
		}
	}


	/**
	 * Reported under the same private family as the channel selection feature.
	 */
	public FeatureFamily getFeatureFamily() {
		synchronized(synchObject) {
			return FeatureFamilies.OOI_PRIVATE_FEATURE;
		}
	}


	public String getFeatureDescription() {
		synchronized(synchObject) {
			return BundleReader.getMessage(EEPROMSlotFeatureImpl.class, "TXT_MultiChannelProviderFeatureDescription");
		}
	}
	
}
