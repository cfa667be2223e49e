/*
 * Controls an LS450 device over a Bus: switch LED modulation on or off, read and write raw EEPROM
 * slots by index, and load or save its info.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface USB_LS450_ProtocolInterface {
	public void setLEDMode(Bus bus, boolean modulate) throws ProtocolException;
	public byte[] readLS450EEPROMSlot(Bus bus, int slotIndex) throws ProtocolException;
	/**
	 * Takes the slot index and raw bytes; their length and layout are not fixed by this interface.
	 */
	public void writeLS450EEPROMSlot(Bus bus, int slotIndex, byte[] data) throws ProtocolException;
	public void loadLS450Info(Bus bus) throws ProtocolException;
	public void saveLS450Info(Bus bus) throws ProtocolException;
}
