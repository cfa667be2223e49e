/*
 * Asks which link type one network interface uses. It sends the interface index as a one-byte
 * payload and maps the reply code to a DataLinkType.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.constants.DataLinkType;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class NetworkInterfaceTypeQuery extends OBPQueryImpl
{
	public NetworkInterfaceTypeQuery()
	{
		super(2305);
		hints.add(new OBPControlHint());
	}

	public DataLinkType getInterfaceType(TransferHelper transferHelper, int intfIndex) throws ProtocolException
	{
		byte[] params = new byte[1];
		params[0] = (byte)intfIndex;

		// The payload must hold the index before queryDevice, which sends this field.
		payload = params;

		byte[] byteArray = queryDevice(transferHelper);
		if(byteArray == null || byteArray.length < 1)
			throw new ProtocolException("No interface type returned by device");

		int type = (byteArray[0] & 0xff);

		// Codes run 0 to 3, giving loopback, wired ethernet, wifi and USB RNDIS/CDC in that order.
		// The code is read unsigned, from 0 to 255.
		switch(type)
		{
			case 0: return DataLinkType.LOOPBACK;
			case 1: return DataLinkType.WIRED_ETHERNET;
			case 2: return DataLinkType.WIFI;
			case 3: return DataLinkType.USB_RNDIS_CDC; 
		}
		// Any code without a case, such as 4, throws instead of returning null.
		throw new ProtocolException("Unknown physical layer type: " + type);
	}
}
