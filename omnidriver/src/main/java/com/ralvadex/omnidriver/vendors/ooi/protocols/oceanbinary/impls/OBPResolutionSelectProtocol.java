/*
 * Maps resolution-mode selection onto Ocean Binary binning exchanges. Each method builds a fresh
 * exchange, asks the bus for a TransferHelper that matches that exchange's hints, and throws
 * ProtocolBusMismatchException when there is none. It then runs the exchange through the helper.
 * No state is kept between calls, and mode values pass to and from the device unchanged.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ResolutionSelectProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BinningModeCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BinningModeQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.MaxBinningFactorQuery;

public class OBPResolutionSelectProtocol extends ProtocolHelperImpl implements ResolutionSelectProtocolInterface
{
	public OBPResolutionSelectProtocol()
	{
		super(new OceanBinaryProtocol());
	}

	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ResolutionSelectProtocolInterface#getAllResolutionModes(com.ralvadex.omnidriver.common.interfaces.Bus)
	 */
	@Override
	public int[] getAllResolutionModes(Bus bus) throws ProtocolException
	{
		// The maximum binning factor read from the device defines the whole range of modes.
		MaxBinningFactorQuery query = new MaxBinningFactorQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	
		int maxResolution = query.getMaximumBinningFactor(helper);
		// A negative maximum would make the array size below 1, and a maximum of -2 or lower would
		// make the size negative, so it is reported as a protocol error instead.
		if (maxResolution < 0)
			throw new ProtocolException("Got invalid resolution count: " + maxResolution);
		
		// Modes are binning factors from 0 through the maximum inclusive. A device reporting 2
		// yields {0, 1, 2}, and a maximum of 0 yields the single mode {0}.
		int [] retval = new int[maxResolution + 1];
		for (int i = 0; i < retval.length; i++)
		{
			retval[i] = i;
		}
		
		return retval;
	}

	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ResolutionSelectProtocolInterface#getResolutionMode(com.ralvadex.omnidriver.common.interfaces.Bus)
	 */
	@Override
	public int getResolutionMode(Bus bus) throws ProtocolException
	{
		BinningModeQuery query = new BinningModeQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");

		// The device's current binning factor is returned as the mode number, with no mapping.
		return query.getBinningMode(helper);
	}

	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ResolutionSelectProtocolInterface#setResolutionMode(com.ralvadex.omnidriver.common.interfaces.Bus, int)
	 */
	@Override
	public void setResolutionMode(Bus bus, int mode) throws ProtocolException
	{
		BinningModeCommand command = new BinningModeCommand();
		TransferHelper helper = bus.getHelper(command.getHints());
		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");

		// The mode value is sent to the device as given.
		command.setBinningMode(helper, mode);
	}

}
