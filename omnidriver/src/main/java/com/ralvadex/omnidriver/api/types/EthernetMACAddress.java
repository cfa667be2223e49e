/*
 * Stores a six-byte MAC address copied from the input and prints it as uppercase hex pairs
 * separated by colons.
 */
package com.ralvadex.omnidriver.api.types;

public class EthernetMACAddress {
	/** The MAC address in bytes */
	protected final byte[] macAddress = new byte[6];
	
	
	
	public EthernetMACAddress(byte[] address) {
		// Copies at most six bytes, and shorter input leaves the rest zero. For example, input
		// {1,2} prints as 01:02:00:00:00:00.
		int len = Math.min(macAddress.length, address.length);
		
		System.arraycopy(address, 0, macAddress, 0, len);
	}
	

	/**
	 * Gets the mac address
	 * @return the macAddress
	 */
	public byte[] getMACAddress() {
		return macAddress;
	}	

	@Override
	public String toString() {
		String retval = "";
		
		for (int i=0; i < macAddress.length; i++)
		{
			// The mask stops sign extension, so byte -1 prints as FF.
			retval += String.format("%02X", ((int) macAddress[i]) & 0xFF);
			
			if ((i+1) < macAddress.length)
				retval += ":";
		}
		
		return retval;
	}	
}
