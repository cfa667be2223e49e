/*
 * Sets the single-strobe delay, width and enable state through three separate Ocean Binary
 * commands. Each method creates its command, finds a TransferHelper on the bus for the command's
 * hints, and throws ProtocolBusMismatchException when there is none. It then stores the value in
 * the command and sends it. The three calls share no state, so each setting reaches the device in
 * its own exchange.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SingleStrobeProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.SingleStrobeEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.SingleStrobeSetDelayCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.SingleStrobeSetWidthCommand;

public class OBPSingleStrobeProtocol extends ProtocolHelperImpl implements SingleStrobeProtocolInterface{

	public OBPSingleStrobeProtocol()
	{
		super(new OceanBinaryProtocol());
	}

	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SingleStrobeProtocolInterface#setSingleStrobeDelayMicroseconds(com.ralvadex.omnidriver.common.interfaces.Bus, int, int)
	 */
	@Override
	public void setSingleStrobeDelayMicroseconds(Bus bus, int output, int microseconds) throws ProtocolException
	{
		// TODO: Figure out the index
		// Setup a command, and fire away
		TransferHelper helper = null;
		// Delay has its own command type, separate from the width and enable commands.
		SingleStrobeSetDelayCommand command = new SingleStrobeSetDelayCommand();
		helper = bus.getHelper(command.getHints());
		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// The microsecond value passes to the command unchanged, and no range check is made here.
		command.setSingleStrobeDelayMicroseconds(microseconds);
		command.sendCommandToDevice(helper);
	}

	@Override
	public void setSingleStrobeWidthMicroseconds(Bus bus, int output, int microseconds) throws ProtocolException
	{
		// Setup a command, and fire away
		TransferHelper helper = null;
		// Width uses its own command, so setting it leaves the delay setting alone on this side.
		SingleStrobeSetWidthCommand command = new SingleStrobeSetWidthCommand();
		helper = bus.getHelper(command.getHints());
		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// The width must be stored in the command before the send so that the command carries it.
		command.setSingleStrobeWidthMicroseconds(microseconds);
		command.sendCommandToDevice(helper);
	}
	
	@Override
	public void setSingleStrobeEnable(Bus bus, int output, boolean enable) throws ProtocolException
	{
		// Setup a command, and fire away
		TransferHelper helper = null;
		SingleStrobeEnableCommand command = new SingleStrobeEnableCommand();
		helper = bus.getHelper(command.getHints());
		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// The enable flag is stored before the send so that the command carries it.
		command.setSingleStrobeEnable(enable);
		command.sendCommandToDevice(helper);
	}
}
