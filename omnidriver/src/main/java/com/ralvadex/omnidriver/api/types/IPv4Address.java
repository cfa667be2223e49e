package com.ralvadex.omnidriver.api.types;

/****
 * contains an ipv4 address
 *
 */
public class IPv4Address {
	/** the ipv4 address */
	protected byte[] quads = new byte[4];
	
	/**
	 * Dummy
	 */
	private IPv4Address()
	{}
	
	/**
	 * constructor
	 * @param addr
	 */
	public IPv4Address(byte[] addr)
	{
		// Stores the caller's array itself. toString reads indices 0 to 3, so it needs at least
		// four entries.
		this.quads = addr;
	}
	
	/**
	 * gets the byte quads
	 * @return
	 */
	public byte[] getAddress ()
	{
		return this.quads;
	}
	
	@Override
	public String toString()
	{
		String retval = "";
		final int UNSIGNED_MASK = 0x000000FF;

		for (int i = 0; i < 3; i++)
		{
			// The mask undoes sign extension: a stored -64 prints as 192.
			retval += Integer.toString(0 | (this.quads[i] & UNSIGNED_MASK));
			retval += ".";
		}
		
		retval += 0 | (this.quads[3] & UNSIGNED_MASK);
		
		return retval;
	}
	
	/***
	 * factory to create an ipV4 address from a dotted quad string in the form aaa.bbb.ccc.ddd
	 * @param str the input string in dotted quad form
	 * @return null if failed; otherwise the binary form of the dotted quad
	 */
	public static IPv4Address createFromDottedQuad (String str)
	{
		// Shorter than "0.0.0" cannot hold four parts and one dot each, so it returns null early.
		if (null != str && str.length() >= 4)
		{
			// split takes a regex, so the dot has to be escaped.
			final String[] quads = str.split("\\.");
			
			if (quads.length != 4)
			{
				return null;
			}
			
			byte[] addr = new byte[4];
			
			for (int i=0; i < quads.length; i++)
			{
				try
				{
					int value = Integer.parseInt(quads[i]);
					
					if (value < 0 || value > 255)
					{
						return null;
					}
					
					// Values above 127 wrap to negative bytes, for example 200 becomes -56.
					addr[i] = (byte)value;
				}
				catch (Exception ex)
				{
					// A part that is not a number, such as empty or "a", makes the whole parse
					// return null.
					return null;
				}
			}
			
			return new IPv4Address(addr);
		}
		else
		{
			return null;
		}
	}
}
