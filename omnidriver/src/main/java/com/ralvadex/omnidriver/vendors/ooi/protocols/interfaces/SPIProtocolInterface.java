/*
 * Exposes SPI access over a Bus: count the buses, count the chip selects on one bus, and exchange
 * bytes with one chip select.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface SPIProtocolInterface {
	public int getNumberOfSPIBuses(Bus bus) throws ProtocolException;
	public int getNumberOfSPIChipSelects(Bus bus, int spiBusIndex) throws ProtocolException;
	/**
	 * The two indices pick a bus and a chip select, whose counts the methods above report.
	 */
	public byte[] spiDuplex(Bus bus, int spiBusIndex, int spiChipSelectIndex, byte[] cmd) throws ProtocolException;
}
