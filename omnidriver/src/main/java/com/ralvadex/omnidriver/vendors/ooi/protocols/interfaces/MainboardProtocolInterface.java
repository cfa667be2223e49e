/*
 * Declares slot-based mainboard storage over a Bus with the same shape as the EEPROM interface: a
 * fixed maximum slot length, and reading or writing a slot's bytes by slotIndex.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface MainboardProtocolInterface
{
	int getMaximumMainboardSlotLengthBytes();
	byte[] readMainboardSlot(Bus dSBus, int slotIndex) throws ProtocolException;
	void writeMainboardSlot(Bus dSBus, int slotIndex, byte[] data) throws ProtocolException;
}
