/*
 * High gain mode feature with one enable whose power-up default is a single byte inside an EEPROM
 * slot. It registers the NIRQuest set-high-gain exchange for live changes.
 * setHighGainModeEnableDefault performs a read-modify-write on the slot so that the other bytes
 * stored there are kept.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.highgainmode;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.EEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.EEPROMSlotFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.NIRQuestSetHighGainExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyHighGainModeProtocol;

public class HighGainModeFeatureImpl_NIRQuest extends HighGainModeFeatureImpl {
	public HighGainModeFeatureImpl_NIRQuest(Module moduleDescriptor, Object synchObject)	{
		super(moduleDescriptor, synchObject);
		synchronized(synchObject) {
			NIRQuestSetHighGainExchange setHighGainexchange = new NIRQuestSetHighGainExchange();
			OOILegacyHighGainModeProtocol highGainProtocol = new OOILegacyHighGainModeProtocol(setHighGainexchange);
			protocolHelperCollection.add(highGainProtocol);
		}
	}

	public void setHighGainModeEnableDefault(Protocol protocol, Bus bus, int index, boolean enable) throws FeatureException {
		synchronized(synchObject) {
			if (index < 0 || index >= getNumberOfHighGainModeEnables())	{
				throw new FeatureException("Invalid feature index: " + index);
			}
			EEPROMSlotFeature eepromFeature = new EEPROMSlotFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()}, HIGH_GAIN_MODE_SLOT);
			// Get the current high gain enable data from the EEPROM slot
			byte[] in = eepromFeature.readEEPROMSlot(protocol, bus, HIGH_GAIN_MODE_SLOT);
			// Precondition: the slot read back must hold at least 9 bytes, because index 8 is
			// written below. The copy keeps every other byte exactly as read.
			byte[] out = new byte[in.length];
			// enable byte is the 9th byte in the Eeprom for NIRQuest.
			System.arraycopy(in, 0, out, 0, out.length);
			// Example: a slot read as ten zero bytes with enable true is written back as ten
			// bytes, with only byte 8 set to 1.
			if (enable)	{
				out[8] = 1;
			}	else {
				out[8] = 0;
			}
			// Writes the whole modified slot back. Neither the live enable nor the base class
			// cache changes.
			eepromFeature.writeEEPROMSlot(protocol, bus, HIGH_GAIN_MODE_SLOT, out);
		}
	}

	public int getNumberOfHighGainModeEnables() {
		return 1;
	}

	public boolean hasConfigurableDefaultHighGainEnable(int index) {
		// Only index 0 reports a configurable default, which matches the count of 1.
		if (index == 0)	{
			return true;
		}
		return false;
	}
}
