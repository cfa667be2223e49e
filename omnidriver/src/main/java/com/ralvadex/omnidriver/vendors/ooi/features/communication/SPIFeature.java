package com.ralvadex.omnidriver.vendors.ooi.features.communication;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Interface definition for an SPI feature which allows SPI devices to communicate
 * with software.
 *
 */
public interface SPIFeature extends Feature, FeatureInterfaceProvider{

	/** Obtain the count of SPI buses a device supports
	 * @param proto 			Protocol to communicate over.
	 * @param bus				Bus on which to communicate.
	 * @return count of SPI buses this device supports
	 */
	public int getNumberOfSPIBuses(Protocol proto, Bus bus) throws FeatureException;

	/** Query a device to determine how many chip select pins exist for an SPI bus.
	 * @param proto		Protocol to communicate over.
	 * @param bus		Bus on which to communicate.
	 * @param spiIndex	SPI bus number to query, zero-indexed (i.e. 0,1,...)
	 * @return the number of chip select pins supported.
	 */
	public int getNumberOfSPIChipSelects(Protocol proto, Bus bus, int spiIndex) throws FeatureException;
	
	/**
	 * Send a series of bytes to the SPI bus and return the same number of bytes back.
	 * @param proto 		Which protocol to use
	 * @param bus			On which bus device is connected
	 * @param spiIndex		SPI bus number to write, zero-indexed (i.e. 0,1,...)
	 * @param chipSelect	Chip select line for SPI bus, zero-indexed (i.e. 0,1,...)
	 * @param bytesToWrite	Bytes to be written
	 * @param nBytesToWrite	Number of bytes in bytesToWrite to transmit
	 * @return Array of bytes read back from SPI bus
	 * @throws FeatureException
	 */
	public byte[] doSPITransfer(Protocol proto, Bus bus, int spiIndex, int chipSelect, byte[] bytesToWrite, int nBytesToWrite) throws FeatureException;
}
