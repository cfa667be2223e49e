/*
 * Writes one potentiometer value by index, reads all the values back as one byte array, and saves
 * the current values to EEPROM over a Bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface USB_ISS_UV_VIS_ProtocolInterface extends ProtocolHelper {

	public void writePotentiometerValue(Bus bus, int index, byte value) throws ProtocolException;
	public byte[] readPotentiometerValues(Bus bus) throws ProtocolException;
	/**
	 * Takes no values, so it stores whatever the device currently holds.
	 */
	public void writePotentiometerValuesToEEPROM(Bus bus) throws ProtocolException;

}
