/*
 * Switches the strobe lamp on or off with one lamp enable command, after checking that index is 0
 * and that the bus offers a TransferHelper for the command's hints.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.StrobeLampProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.LampEnableCommand;

public class OBPStrobeLampProtocol extends ProtocolHelperImpl implements
	StrobeLampProtocolInterface {
	
	public OBPStrobeLampProtocol() {
		super( new OceanBinaryProtocol() );
	}
	
	public void setStrobeLampEnable(Bus bus, int index, boolean enable)	throws ProtocolException {
		TransferHelper helper = null;
		if (0!=index)
		{
			throw new ProtocolException( "Invalid lamp index: " + index );
		}

		LampEnableCommand command = new LampEnableCommand();
		helper = bus.getHelper( command.getHints() );
		if ( null==helper ) {
			throw new ProtocolBusMismatchException( "Failed to find a helper to bridge given protocol and bus." );
		}
		// The enable flag must be set on the command before it is sent. The boolean that
		// sendCommandToDevice returns is not consulted, so only exceptions it throws reach the
		// caller.
		command.setLampEnable(enable);
		command.sendCommandToDevice(helper);
	}
}
