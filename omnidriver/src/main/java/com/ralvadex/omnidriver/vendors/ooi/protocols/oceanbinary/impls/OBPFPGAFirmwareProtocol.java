/*
 * Sends the FPGA new-firmware command to the device over a bus, with no parameters and no reply
 * read. The call looks up a TransferHelper on the bus from the command's hints and throws
 * ProtocolBusMismatchException when the bus cannot carry it.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.FPGAFirmwareProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.FPGANewFirmwareCommand;

public class OBPFPGAFirmwareProtocol extends ProtocolHelperImpl implements FPGAFirmwareProtocolInterface {
	public OBPFPGAFirmwareProtocol() {
		super(new OceanBinaryProtocol());
	}
	
	@Override
	public void prepareForNewFPGAFirmware(Bus bus) throws ProtocolException {
		FPGANewFirmwareCommand command = new FPGANewFirmwareCommand();
		TransferHelper helper = bus.getHelper(command.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// No data is set on the command before sending, and nothing is read back.
		command.sendCommandToDevice(helper);
	}
}
