/*
 * High gain mode feature with one enable whose power-up default is kept as text in an EEPROM slot.
 * Live changes go through the NIR set-high-gain exchange registered in the constructor. The
 * default is written by a temporary EEPROM slot feature built on each call to
 * setHighGainModeEnableDefault.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.highgainmode;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.EEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.EEPROMSlotFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.NIRSetHighGainExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyHighGainModeProtocol;

public class HighGainModeFeatureImpl_NIR extends HighGainModeFeatureImpl {
	public HighGainModeFeatureImpl_NIR(Module moduleDescriptor, Object synchObject) {
		super(moduleDescriptor, synchObject);
		synchronized(synchObject) {
			NIRSetHighGainExchange setHighGainexchange = new NIRSetHighGainExchange();
			OOILegacyHighGainModeProtocol highGainProtocol = new OOILegacyHighGainModeProtocol(setHighGainexchange);
			protocolHelperCollection.add(highGainProtocol);
		}
	}

	public void setHighGainModeEnableDefault(Protocol protocol, Bus bus, int index, boolean enable) throws FeatureException {
		synchronized(synchObject) {
			if (index < 0 || index >= getNumberOfHighGainModeEnables())	{
				throw new FeatureException("Invalid feature index: " + index);
			}
			// Built fresh on each call with the legacy EEPROM protocol and the shared lock, so no
			// EEPROM state carries over between calls.
			EEPROMSlotFeature eepromFeature = new EEPROMSlotFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()}, HIGH_GAIN_MODE_SLOT);
			// The slot is overwritten with the word's bytes in the platform default charset.
			// Neither the live enable nor the base class cache changes.
			if (enable)	{
				eepromFeature.writeEEPROMSlot(protocol, bus, HIGH_GAIN_MODE_SLOT, "enabled".getBytes());
			}	else	{
				eepromFeature.writeEEPROMSlot(protocol, bus, HIGH_GAIN_MODE_SLOT, "disabled".getBytes());
			}
		}
	}

	public boolean hasConfigurableDefaultHighGainEnable(int index) {
		// Only index 0 reports a configurable default, which matches the count of 1.
		if (index == 0)	{
			return true;
		}
		return false;
	}

	public int getNumberOfHighGainModeEnables() {
		return 1;
	}
}
