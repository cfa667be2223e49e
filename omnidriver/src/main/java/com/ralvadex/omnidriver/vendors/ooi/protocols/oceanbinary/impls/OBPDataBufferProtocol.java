/*
 * Implements the data buffer operations over one bus by running one Ocean Binary exchange per
 * call. Each method first rejects any buffer index other than 0. It then builds a fresh clear,
 * capacity, maximum-capacity, element-count or set-capacity exchange, asks the bus for a
 * TransferHelper matching that exchange's hints, and sends or queries through it. The three
 * numeric getters share one decoding step that turns the first four reply bytes into an int and
 * throws on a null or short reply. The minimum capacity is a constant and never touches the bus,
 * and no fields are kept, so calls need no particular order.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.DataBufferProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DataBufferClearCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DataBufferGetCapacityQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DataBufferGetElementCountQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DataBufferGetMaximumCapacityQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DataBufferSetCapacityCommand;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class OBPDataBufferProtocol extends ProtocolHelperImpl implements DataBufferProtocolInterface {
	public OBPDataBufferProtocol() {
		// Each instance passes its own new OceanBinaryProtocol to ProtocolHelperImpl; this class
		// keeps no field of its own.
		super(new OceanBinaryProtocol());
	}
	
	@Override
	public void clearBuffer(Bus bus, int bufferIndex) throws ProtocolException {
		// Only index 0 is valid. Any other value, negative ones included, throws ProtocolException
		// before the bus is consulted, and every method in this class repeats this guard.
		if(0 != bufferIndex)
			throw new ProtocolException("This protocol only supports a single buffer");

		TransferHelper helper = null;
		DataBufferClearCommand command = new DataBufferClearCommand();
		// The bus chooses a TransferHelper from the exchange's hints. A null result means this bus
		// cannot carry the exchange and is reported as ProtocolBusMismatchException, not the plain
		// ProtocolException used for index and reply errors.
		helper = bus.getHelper(command.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		command.sendCommandToDevice(helper);
	}

	@Override
	public int getBufferCapacity(Bus bus, int bufferIndex) throws ProtocolException {
		if(0 != bufferIndex)
			throw new ProtocolException("This protocol only supports a single buffer");

		TransferHelper helper = null;
		DataBufferGetCapacityQuery query = new DataBufferGetCapacityQuery();
		helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		byte[] result = query.queryDevice(helper);
		// A null reply or one shorter than four bytes falls through to the exception below, and
		// bytes past index 3 are ignored. The four bytes go to makeDWord in reverse order, index 3
		// first and index 0 last, so a reply {a, b, c, d} becomes makeDWord(d, c, b, a).
		if(null != result && result.length >= 4) {
			return ByteRoutines.makeDWord(result[3], result[2], result[1], result[0]);
		}
		throw new ProtocolException("Got a short result back from device");
	}

	@Override
	public int getBufferCapacityMaximum(Bus bus, int bufferIndex) throws ProtocolException {
		if(0 != bufferIndex)
			throw new ProtocolException("This protocol only supports a single buffer");

		TransferHelper helper = null;
		DataBufferGetMaximumCapacityQuery query = new DataBufferGetMaximumCapacityQuery();
		helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		byte[] result = query.queryDevice(helper);
		// Same four-byte reversed decoding and short-reply rule as getBufferCapacity, applied to
		// the maximum-capacity reply.
		if(null != result && result.length >= 4) {
			return ByteRoutines.makeDWord(result[3], result[2], result[1], result[0]);
		}
		throw new ProtocolException("Got a short result back from device");
	}

	@Override
	public int getBufferCapacityMinimum(Bus bus, int bufferIndex) throws ProtocolException {
		if(0 != bufferIndex)
			throw new ProtocolException("This protocol only supports a single buffer");

		// The minimum is a fixed 1 returned without any device exchange, so it needs no helper and
		// cannot fail with a bus mismatch.
		return 1;
	}

	@Override
	public int getNumberOfElements(Bus bus, int bufferIndex) throws ProtocolException {
		if(0 != bufferIndex)
			throw new ProtocolException("This protocol only supports a single buffer");

		TransferHelper helper = null;
		DataBufferGetElementCountQuery query = new DataBufferGetElementCountQuery();
		helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		byte[] result = query.queryDevice(helper);
		// Element count uses the same reversed four-byte decoding; a reply of three bytes or fewer
		// throws rather than returning a partial count.
		if(null != result && result.length >= 4) {
			return ByteRoutines.makeDWord(result[3], result[2], result[1], result[0]);
		}
		throw new ProtocolException("Got a short result back from device");
	}

	@Override
	public void setBufferCapacity(Bus bus, int bufferIndex, int bufferSize) throws ProtocolException {
		if(0 != bufferIndex)
			throw new ProtocolException("This protocol only supports a single buffer");

		TransferHelper helper = null;
		DataBufferSetCapacityCommand command = new DataBufferSetCapacityCommand();
		helper = bus.getHelper(command.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// The requested size is loaded into the command before it is sent, and this method passes
		// bufferSize through unchecked. The helper lookup comes first, so a mismatched bus throws
		// before any value is set.
		command.setBufferCapacity(bufferSize);
		command.sendCommandToDevice(helper);
	}
}
