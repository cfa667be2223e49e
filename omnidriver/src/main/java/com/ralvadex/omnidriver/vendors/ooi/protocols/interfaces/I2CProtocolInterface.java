/*
 * Declares I2C access over a Bus, with getNumberOfI2CBuses giving the buses that busIndex selects
 * from and each transfer aimed at a one-byte device address.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface I2CProtocolInterface extends ProtocolHelper
{
	public int getNumberOfI2CBuses(Bus dSBus) throws ProtocolException;

	public byte[] readI2CBytes(Bus dSBus, int busIndex, byte i2cAddress, int numBytesToRead) throws ProtocolException;

	/**
	 * The read takes an explicit byte count, but the write passes a single byte array and no
	 * separate count.
	 */
	public void writeI2CBytes(Bus dSBus, int busIndex, byte i2cAddress, byte[] bufAndWriteSize) throws ProtocolException;
}
