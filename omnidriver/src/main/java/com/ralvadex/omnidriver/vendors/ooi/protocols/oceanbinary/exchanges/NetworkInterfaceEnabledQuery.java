/*
 * Asks whether one network interface is enabled. It sends the interface index as a one-byte
 * payload and reads back a flag byte.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class NetworkInterfaceEnabledQuery extends OBPQueryImpl 
{
	public NetworkInterfaceEnabledQuery()
	{
		super(2306);
		hints.add(new OBPControlHint());
	}

	public boolean isInterfaceEnabled(TransferHelper transferHelper, int intfIndex) throws ProtocolException
	{
		byte[] intfIndexBytes = new byte[1];

		intfIndexBytes[0] = (byte)intfIndex;

		// The no-argument queryDevice sends the payload field, so it must be set first. The field
		// keeps this index after the call returns.
		payload = intfIndexBytes;

		byte[] byteArray = queryDevice(transferHelper);
		if (null == byteArray || byteArray.length < 1)
		{
			throw new ProtocolException("No data returned for network interface enabled query");
		}

		int result = (byteArray[0] & 0xff);

		// Any nonzero first byte means enabled.
		return (0 != result);
	}
}
