/*
 * Declares slot-based EEPROM access over a Bus, with each slot picked by slotIndex and carried as
 * a byte array.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface EEPROMProtocolInterface extends ProtocolHelper
{	
	/**
	 * Takes no Bus and declares no ProtocolException, so the limit comes from the implementation
	 * rather than from the device.
	 */
	int getMaximumEEPROMSlotLengthBytes();
	
	byte[] readEEPROMSlot(Bus dSBus, int slotIndex) throws ProtocolException;

	void writeEEPROMSlot(Bus dSBus, int slotIndex, byte[] data) throws ProtocolException;
}
