package com.ralvadex.omnidriver.api.types;

/***
 * IPv4 Address with a subnet that has been bit encoded
 *
 */
public class IPv4SubnetAddress extends IPv4Address {
	/** this is the subnet length. */ 
	protected int maskLength;

	
	/**
	 * constructor
	 * @param address
	 * @param length
	 */
	public IPv4SubnetAddress(byte[] address, int length) {
		super(address);
		
		this.maskLength = length;
	}

	/**
	 * gets the mask length
	 * @return the length
	 */
	public int getMaskLength() {
		return maskLength;
	}
	
	/**
	 * constructor
	 * @param address the address
	 * @param netmask the netmask
	 */
	public IPv4SubnetAddress(byte[] address, byte[] netmask) {
		super(address);
		
		int length = 0;
		
		for (int b=0; b < netmask.length && b < 4; b++)
		{
			for (int i=7; i >= 0; i--)
			{
				int bit = (1 << i);
				
				if ((netmask[b] & bit) != 0)
				{
					length ++;
				}
				else
				{
					// This break ends only the current byte's scan, and the outer loop goes on to
					// the next byte.
					break;
				}
			}
		}

		this.maskLength = length;
	}
	
	@Override
	public String toString() {
		String base = super.toString();
		
		return base + "/" + this.maskLength;
	}
}
