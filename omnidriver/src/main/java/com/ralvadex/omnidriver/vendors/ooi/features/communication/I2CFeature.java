package com.ralvadex.omnidriver.vendors.ooi.features.communication;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Interface definition for an I2C feature which allows I2C devices to communicate
 * with software.
 *
 */
public interface I2CFeature extends Feature, FeatureInterfaceProvider {
	
	/**
	 * Returns the number of I2C buses that are available via protocol
	 * @param protocol				Protocol to communicate with I2C bus through
	 * @param bus					Bus which protocol uses to communicate to device
	 * @return	The number of I2C buses available
	 * @throws FeatureException	IEEE1451 error specific to this method
	 */
	public int getNumberOfI2CBuses(Protocol protocol, Bus bus) throws FeatureException;
	
	/** 
	 * Reads data from the I2C interface.
	 * @param protocol 			Which protocol to use
	 * @param bus				How device is connected to host
	 * @param i2cBus			I2C controller number on device
	 * @param i2cAddress		7-bit I2C address.
	 * @param numberOfBytes		The number of bytes to read.
	 * @return array of bytes read
	 * @throws FeatureException 	IEEE1451 error specific to this IEEE1451 API implementation
	 */
	public byte[] readI2CBytes(Protocol protocol, Bus bus, int i2cBus, byte i2cAddress, int numberOfBytes) throws FeatureException;
	
	/**
	 * Write data to the I2C interface.
	 * @param	protocol	Protocol to communicate with I2C bus through
	 * @param bus			Bus which protocol uses to communicate to device
	 * @param i2cBus		I2C controller number on device
	 * @param i2cAddress	7-bit I2C address.
	 * @param bytes			Array of bytes to write
	 * @throws FeatureException	IEEE1451 error specific to this IEEE1451 API implementation
	 */
	public void writeI2CBytes(Protocol protocol, Bus bus, int i2cBus, byte i2cAddress, byte[] bytes) throws FeatureException;

}
