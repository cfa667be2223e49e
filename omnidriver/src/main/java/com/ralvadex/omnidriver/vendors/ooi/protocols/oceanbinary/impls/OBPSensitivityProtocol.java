/*
 * Turns the device's sensitivity setting on or off, and the nested ExtendedQueries subclass also
 * reads the setting back. Only index 0 is accepted, because a single instance is controlled. Both
 * paths create an Ocean Binary exchange and look up a TransferHelper on the bus by that exchange's
 * hints before any bytes are sent.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SensitivityProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.SensitivityCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.SensitivityQuery;

public class OBPSensitivityProtocol extends ProtocolHelperImpl implements SensitivityProtocolInterface {

	public OBPSensitivityProtocol()
	{
		super(new OceanBinaryProtocol());
	}

	@Override
	public void writeSensitivityEnable(Bus bus, int index, boolean enable) throws ProtocolException {
		// Any index other than 0 is rejected before the bus lookup, so no command goes out.
		if (0 != index) {
			throw new ProtocolException("This protocol can only control a single TE instance, got index " + index );
		}
		TransferHelper helper = null;
		SensitivityCommand command = new SensitivityCommand();
		helper = bus.getHelper(command.getHints());
		if (null == helper) {
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		}
		// The flag is stored in the command before sending, so the command carries it.
		command.setSensitivityEnable(enable);
		command.sendCommandToDevice(helper);
	}

	/**
	 * Extends the write-only base class with readSensitivityEnable and declares
	 * StatusQueriesAvailable.
	 */
	public static class ExtendedQueries extends OBPSensitivityProtocol implements SensitivityProtocolInterface.StatusQueriesAvailable
	{

		@Override
		public boolean readSensitivityEnable(Bus bus, int index) throws ProtocolException {
			if (0 != index) {
				throw new ProtocolException("This protocol can only control a single TE instance, got index " + index );
			}
			
			SensitivityQuery query = new SensitivityQuery();
			TransferHelper helper = bus.getHelper(query.getHints());
			if (null == helper)
				throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
			
			byte [] result = query.queryDevice(helper);
			// A null reply is reported as disabled rather than as an error.
			if (null == result)
				return false;
			
			// Any nonzero first byte means enabled: 0x01 gives true and 0x00 gives false.
			boolean enable = result[0] != 0;
			return enable;
		}
	}
}
