/*
 * High gain mode feature with a single enable and no stored default. It registers the NIRQuest
 * set-high-gain exchange for live changes.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.highgainmode;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.NIRQuestSetHighGainExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyHighGainModeProtocol;

public class HighGainModeFeatureImpl_Flame extends HighGainModeFeatureImpl {
	public HighGainModeFeatureImpl_Flame(Module moduleDescriptor, Object synchObject)	{
		super(moduleDescriptor, synchObject);
		synchronized(synchObject) {
			// Registered after the base constructor, so the inherited protocol lookup in
			// setHighGainModeEnable finds this helper.
			NIRQuestSetHighGainExchange setHighGainexchange = new NIRQuestSetHighGainExchange();
			OOILegacyHighGainModeProtocol highGainProtocol = new OOILegacyHighGainModeProtocol(setHighGainexchange);
			protocolHelperCollection.add(highGainProtocol);
		}
	}

	public int getNumberOfHighGainModeEnables() {
		return 1; 
	}

	public boolean hasConfigurableDefaultHighGainEnable(int index) {
		return false;
	}

	public void setHighGainModeEnableDefault(Protocol protocol, Bus bus, int index, boolean enable) throws FeatureException {
		// No default can be stored on this device, which matches
		// hasConfigurableDefaultHighGainEnable returning false. Every call therefore throws,
		// whatever its arguments.
		throw new FeatureException("Invalid feature on this spectrometer");
	}
}
