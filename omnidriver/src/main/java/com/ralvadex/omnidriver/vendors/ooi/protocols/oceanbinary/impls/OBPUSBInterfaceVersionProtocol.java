/*
 * Reads the device's USB interface version as a 16-bit value and offers it either as a Number or
 * as a hexadecimal string. Both public methods go through readVersionFromDevice, so each call
 * performs its own query.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.HostInterfaceVersionProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.USBInterfaceVersionQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/** implementation of the OBP query USB Interface Version Number */
public class OBPUSBInterfaceVersionProtocol extends ProtocolHelperImpl
	implements HostInterfaceVersionProtocolInterface {
	
	public OBPUSBInterfaceVersionProtocol() {
		super( new OceanBinaryProtocol() );
	}
	
	public Number readVersionNumber( Bus bus ) throws ProtocolException
	{
		int value = readVersionFromDevice(bus);	
		return new Integer(value);
	}
	
	/**
	 * Integer.toHexString gives lowercase digits without leading zeros, so a value of 0x0123 (291)
	 * is returned as "123".
	 */
	public String readVersionString( Bus bus ) throws ProtocolException
	{
		int value = readVersionFromDevice(bus);
		return Integer.toHexString(value);
	}
	
	private int readVersionFromDevice(Bus bus) throws ProtocolException {
		USBInterfaceVersionQuery exchange = new USBInterfaceVersionQuery();
		TransferHelper helper = bus.getHelper( exchange.getHints() );
		if ( null==helper) {
			throw new ProtocolBusMismatchException( "Failed to find a helper to bridge given protocol and bus." );
		}
		
		byte[] bytes = exchange.queryDevice(helper);
		// Two bytes are the minimum. makeWord receives byte 1 first and byte 0 second, and any
		// further bytes are ignored.
		if (null==bytes || bytes.length<2) {
			throw new ProtocolException("Got null or short result for firmware version read");
		}
		return ByteRoutines.makeWord(bytes[1], bytes[0]);	
	}
}
