package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.FPGAProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadFPGAExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestFPGAReadExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.WriteFPGARegisterExchange;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Gives FPGA register access over the legacy protocol. Each call builds new exchanges, so nothing
 * carries over from one call to the next.
 */
public class OOILegacyFPGAProtocol extends ProtocolHelperImpl implements
		FPGAProtocolInterface {

	public OOILegacyFPGAProtocol() {
		super(new OOIProtocol());
	}

	/**
	 * Write to an onboard FPGA register
	 * 
	 * @param bus
	 *            the bus on which to write the FPGA register
	 * @param register
	 *            the FPGA register to which to write the value
	 * @param value
	 *            the value to write
	 */
	@Override
	public void writeFPGARegister(Bus bus, byte register, int value)
			throws ProtocolException {
		// Declarations for safety
		TransferHelper helper = null;

		// Create a packet to write the value
		WriteFPGARegisterExchange exchange = new WriteFPGARegisterExchange();

		// Get the bridge for this operation
		helper = bus.getHelper(exchange.getHints());
		// A null helper means this bus cannot carry the exchange. Failing here stops the call
		// before anything is sent.
		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to" + "bridge the given"
							+ " protocol and bus.");
		}

		// Assemble the packet for transport
		exchange.setFPGAData(register, value);

		// Execute the transfer
		exchange.transfer(helper);

	}

	/**
	 * Read the 16-bit value of an onboard FPGA register
	 * 
	 * @param bus
	 *            the bus on which to read the FPGA register
	 * @param register
	 *            the FPGA register to read
	 * @return the register value
	 */
	@Override
	public int readFPGARegister(Bus bus, byte register)
			throws ProtocolException {

		// declare for safety
		Data result = null;
		// A read takes two transfers in a fixed order. The request exchange names the register,
		// then the read exchange collects the reply. If the request is skipped, the read has
		// nothing to answer.
		TransferHelper helper = null;

		// create a request exchange
		RequestFPGAReadExchange requestFPGAReadExchange = new RequestFPGAReadExchange();

		// create a read exchange
		ReadFPGAExchange readFPGAExchange = new ReadFPGAExchange();

		// get the helper to communicate with the bus via the request exchange
		helper = bus.getHelper(requestFPGAReadExchange.getHints());

		// verify this is a legal helper
		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to" + "bridge the given"
							+ " protocol and bus.");
		}

		// set the register from which data will be read
		requestFPGAReadExchange.setFPGARegister(register);

		// first perform a transfer utilizing the request exchange
		requestFPGAReadExchange.transfer(helper);

		// get the helper to communicate with the bus via the read exchange
		helper = bus.getHelper(readFPGAExchange.getHints());

		// verify this is a legal helper
		if (null == helper) {
			// The read exchange has its own hints, so its helper is looked up again and may differ
			// from the request's helper.
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to" + "bridge the given"
							+ " protocol and bus.");
		}

		// second perform a transfer utilizing the read exchange
		// this performs the actual write read op
		result = readFPGAExchange.transfer(helper);

		// now that we've done this, we should have bits we can parse

		if (null == result) {
			// Without a reply there are no bytes to parse, so this fails rather than return a
			// made-up value.
			throw new ProtocolException(
					"Got null result when reading FPGA Register");
		}

		// now need to syntesize the data. it's 2 bytes (LSB, MSB)
		// these are in array positions 1 and 2 respectively

		byte lsb = ((ByteArray) result).getByteArray()[1];
		// Byte 0 of the reply is not part of the value. The register's 16 bits sit at index 1
		// (LSB) and index 2 (MSB).
		byte msb = ((ByteArray) result).getByteArray()[2];

		// The word is built MSB first and then widened with a zero high half. For example, lsb
		// 0x34 and msb 0x12 give 0x1234, which is 4660.
		int retval = ByteRoutines.makeDWord((short) 0, ByteRoutines.makeWord(
				msb, lsb));

		return (retval);

	}
}
