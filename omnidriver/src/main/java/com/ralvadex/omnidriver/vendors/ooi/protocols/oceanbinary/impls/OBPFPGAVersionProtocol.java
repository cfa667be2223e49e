/*
 * Reads the FPGA version as an int by querying the device once through the bus and decoding the
 * first two reply bytes. A null or one-byte reply throws ProtocolException, and a bus with no
 * matching TransferHelper throws ProtocolBusMismatchException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.FPGAVersionProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.FPGAVersionQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class OBPFPGAVersionProtocol extends ProtocolHelperImpl implements FPGAVersionProtocolInterface {
	public OBPFPGAVersionProtocol() {
		super(new OceanBinaryProtocol());
	}
	
	@Override
	public int readFPGAVersion(Bus bus) throws ProtocolException {
		TransferHelper helper = null;
		FPGAVersionQuery exchange = new FPGAVersionQuery();
		helper = bus.getHelper(exchange.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		byte[] bytes = exchange.queryDevice(helper);
		if(null != bytes && bytes.length >= 2) {
			// The two upper argument positions are fixed at zero and the bytes go in reverse,
			// index 1 before index 0, so a reply {a, b, ...} becomes makeDWord(0, 0, b, a). Any
			// bytes after index 1 are ignored.
			return ByteRoutines.makeDWord((byte)0, (byte)0, bytes[1], bytes[0]);
		}
		throw new ProtocolException("Got null or short result for firmware version read");
	}
}
