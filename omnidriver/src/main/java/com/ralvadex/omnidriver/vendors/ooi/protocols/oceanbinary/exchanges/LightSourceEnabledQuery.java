/*
 * Asks whether a light source in a module is enabled. The module and source indexes are fixed at
 * construction and sent as two argument bytes with each call.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class LightSourceEnabledQuery extends OBPQueryImpl
{
	/**
	 * Both indexes are cast to a byte when sent, so only their low 8 bits reach the device.
	 */
	protected int moduleIndex;
	protected int lightSourceIndex;
        
	public LightSourceEnabledQuery(int module, int source)
	{
		super(8454177);
		hints.add(new OBPControlHint());

                moduleIndex = module;
                lightSourceIndex = source;
	}

	public boolean queryEnable(TransferHelper helper) throws ProtocolException
	{
                byte[] args = new byte[2];
                args[0] = (byte)moduleIndex;
                args[1] = (byte)lightSourceIndex;
                
		// The argument bytes go straight into the three-argument queryDevice, so the inherited
		// payload field plays no part here.
		byte[] bytes = queryDevice(helper, 8454177, args);

		if(null == bytes || bytes.length < 1)
			throw new ProtocolException("Got null or short result for lamp enable read");

		// Any nonzero first byte counts as enabled, and bytes after the first are ignored.
		return (0 != (bytes[0] & 0xff));
	}
}
