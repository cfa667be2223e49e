package com.ralvadex.omnidriver.vendors.ooi.protocols.raw.impls;

import com.ralvadex.omnidriver.api.constants.FirmwareProgrammingState;
import com.ralvadex.omnidriver.api.types.FirmwareUpdateListener;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.BusException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.FirmwareUpdateProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.raw.hints.RawTransferHint;

import java.util.ArrayList;
import java.util.List;

/**
 * An impl of FirmwareUpdateProtocolInterface for sending firmware updates in a raw, unaltered form
 * over the bus.  An optional chunk size can be supplied, so the caller can control the size of the
 * chunk written at once.
 */
public class RawFirmwareProtocol extends ProtocolHelperImpl implements FirmwareUpdateProtocolInterface {

	/**
	 * Zero or negative means the whole image goes out in a single send.
	 */
	protected int chunkSizeBytes;
	/**
	 * Handed to Bus.getHelper on every write. The public constructors put a RawTransferHint here;
	 * the protected ones add only the hints passed in.
	 */
	protected List<ProtocolHint> protocolHints = new ArrayList<ProtocolHint>();
	
	/**
	 * Simple constructor - intended for use by managers etc to discover protocols generically.
	 */
	public RawFirmwareProtocol() {
		// A chunk size of 0 selects single-shot writing.
		this(0);
	}
	
	/**
	 * Simple, straightforward constructor if a zero-headed array of bytes can be written to a bus
	 * in a single shot, and the individual protocol implementation does not need to bind any 
	 * bus-specific hints.
	 */
	public RawFirmwareProtocol(int chunkSize) {
		super(new RawProtocol());
		this.chunkSizeBytes = chunkSize;
		protocolHints.add(new RawTransferHint());
	}
	
	/**
	 * Constructor for protocols that must bind individual protocol implementation specific hints
	 * to the bus.
	 * @param protocol The Protocol to base this protocol derivative upon.
	 * @param hints static array of ProtocolHint objects that will be added to this protocol's
	 *        hint list for generation of busses.
	 */
	protected RawFirmwareProtocol(Protocol protocol, ProtocolHint[] hints) {
		this(protocol, hints, 0);
	}
	
	/**
	 * Constructor for protocols that must bind individual protocol implementation specific hints
	 * to the bus and where those hints must be written using a specific maximum size at once bound.
	 * @param protocol The Protocol to base this protocol derivative upon.
	 * @param hints static array of ProtocolHint objects that will be added to this protocol's
	 *        hint list for generation of busses.
	 * @param chunkSize An optional size to break the firmware file into chunks.  If non-zero, the 
	 *        firmware file will be broken into chunks of this size.
	 */
	protected RawFirmwareProtocol(Protocol protocol, ProtocolHint[] hints, int chunkSize) {
		super(protocol);
		this.chunkSizeBytes = chunkSize;
		// A null hints array leaves the list empty. No RawTransferHint is added in that case.
		if(null != hints) {
			for(ProtocolHint h : hints) {
				protocolHints.add(h);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.FirmwareUpdateProtocolInterface#writeFirmware(com.ralvadex.omnidriver.common.interfaces.Bus, byte[], com.ralvadex.omnidriver.api.types.FirmwareUpdateListener)
	 */
	@Override
	public boolean writeFirmware(Bus bus, byte[] firmware, FirmwareUpdateListener listener) throws ProtocolException {

		/* the base raw protocol doesn't have any bus specific transforms or hints so just
		 * lift these up to the bus and write the file as raw bytes.
		 */
		TransferHelper helper = bus.getHelper(protocolHints);
		
		// A null helper means the bus cannot carry these hints, so nothing is sent.
		if(null == helper) {
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		}
		
		int bytesWritten = 0;
		try {
			if(chunkSizeBytes <= 0) {
				// Single-shot mode never calls the listener. An empty image sends 0 bytes and
				// returns true.
				bytesWritten = helper.send(firmware, firmware.length);
				return bytesWritten == firmware.length;
			} else {
				// One buffer is reused for every chunk. Bytes past bytesToCopy keep old data, so
				// only bytesToCopy is sent.
				byte[] chunk = new byte[chunkSizeBytes];
				int totalWritten = 0;
				while(totalWritten < firmware.length) {
					// Example: 2500 bytes with a chunk size of 1024 are sent as 1024, 1024 and
					// 452. An empty image skips the loop and returns true without sending.
					int bytesToCopy = Math.min(chunk.length, firmware.length - totalWritten);
					System.arraycopy(firmware, totalWritten, chunk, 0, bytesToCopy);
					int result = helper.send(chunk, bytesToCopy);
					if(null != listener) {
						// totalWritten is read before this chunk is added, so each report covers
						// only the earlier chunks.
						listener.firmwareWriteProgress(FirmwareProgrammingState.PROGRAMMING, totalWritten, firmware.length);
					}
					// A short send stops at once and returns false. Later chunks are not sent.
					if(result != bytesToCopy) {
						return false;
					}
					totalWritten += bytesToCopy;
				}
				return true;
			}
		} catch (BusException be) {
			// Only the bus exception's message is carried into the ProtocolException.
			throw new ProtocolException("Failed to write firmware: " + be.getMessage());
		}
	}
}
