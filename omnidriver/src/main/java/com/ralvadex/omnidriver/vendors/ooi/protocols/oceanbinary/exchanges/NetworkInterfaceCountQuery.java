/*
 * Reads how many network interfaces the device reports. The count comes from the first reply byte.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class NetworkInterfaceCountQuery extends OBPQueryImpl
{
	public NetworkInterfaceCountQuery()
	{
		super(2304);
		hints.add(new OBPControlHint());
	}

	public int getNumberOfInterfaces(TransferHelper transferHelper) throws ProtocolException
	{
		byte[] result = queryDevice(transferHelper);

		// A missing or empty reply gives 0 interfaces instead of an exception.
		if(null == result || result.length == 0) return 0;

		// Masking reads the byte as unsigned, so 0xFF gives 255 rather than -1.
		int count = (result[0] & 0xff);

		return count;
	}
}
