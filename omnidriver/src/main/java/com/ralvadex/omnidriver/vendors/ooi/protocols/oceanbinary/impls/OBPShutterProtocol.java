/*
 * Drives a shutter through Ocean Binary exchanges. setShutterState sends a ShutterCommand and
 * isShutterSupported runs a ShutterQuery, each after finding a matching TransferHelper on the bus.
 * getShutterState makes no exchange and reports UNKNOWN.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.api.features.ShutterFeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ShutterProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ShutterCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ShutterQuery;

public class OBPShutterProtocol extends ProtocolHelperImpl implements ShutterProtocolInterface {

	public OBPShutterProtocol()
	{
		super(new OceanBinaryProtocol());
	}
	
	@Override
	public ShutterFeatureInterface.ShutterState getShutterState(Bus bus) throws ProtocolException {
		// No exchange is made; the state returned is UNKNOWN for every bus.
		return ShutterFeatureInterface.ShutterState.UNKNOWN;
	}

	@Override
	public void setShutterState(Bus bus, ShutterFeatureInterface.ShutterState shutterState) throws ProtocolException {
		// Setup a command, and fire away
		TransferHelper helper = null;
		ShutterCommand exchange = new ShutterCommand();
		// The state is stored in the command before the helper lookup. Nothing reaches the device
		// until sendCommandToDevice runs.
		exchange.setShutterState(shutterState);
		helper = bus.getHelper(exchange.getHints());
		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		// A false result from the send is raised as a ProtocolException.
		if (false == exchange.sendCommandToDevice(helper))
		{
			throw new ProtocolException("Failed to send shutter command.");
		}
	}

	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ShutterProtocolInterface#isShutterSupported(com.ralvadex.omnidriver.common.interfaces.Bus)
	 */
	@Override
	public boolean isShutterSupported(Bus bus) throws ProtocolException
	{
		TransferHelper helper = null;
		ShutterQuery shutterQuery = new ShutterQuery();
		helper = bus.getHelper(shutterQuery.getHints());
		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// Support is decided by the query's own exchange with the device through this helper.
		return shutterQuery.isShutterSupported(helper);
	}

}
