/*
 * Queries the largest binning factor the device accepts. The result comes from the first reply
 * byte.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class MaxBinningFactorQuery extends OBPQueryImpl
{
	public MaxBinningFactorQuery()
	{
		super(1114753);
		hints.add(new OBPControlHint());
	}

	public int getMaximumBinningFactor(TransferHelper helper) throws ProtocolException
	{
		byte[] byteArray = queryDevice(helper);
		// A null or empty reply throws rather than returning a default, and bytes after the first
		// are ignored.
		if((null == byteArray) || (0 == byteArray.length) )
			throw new ProtocolException("Failed to read back maximum binning factor.");
		return byteArray[0];
	}
}
