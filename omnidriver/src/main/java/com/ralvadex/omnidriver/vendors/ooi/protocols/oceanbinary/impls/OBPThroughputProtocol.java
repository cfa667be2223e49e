/*
 * Manages the device's data buffer. It reads and sets whether buffering is enabled, clears the
 * buffer, reports how many elements it holds, and configures back-to-back triggering with a buffer
 * size. Each method builds one exchange, gets a TransferHelper from the bus by that exchange's
 * hints, and throws ProtocolBusMismatchException when the bus offers none. Query replies are
 * checked for length before decoding, and nothing is stored between calls.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ThroughputProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BackToBackTriggerCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DataBufferClearCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DataBufferEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DataBufferEnableQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DataBufferGetElementCountQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/** Controls the data buffer enabled state and the buffer elements
 */
public class OBPThroughputProtocol
	extends ProtocolHelperImpl
	implements ThroughputProtocolInterface
{

	public OBPThroughputProtocol() {
		super(new OceanBinaryProtocol());
	}
	
	public boolean getBufferEnable(Bus bus) throws ProtocolException {
		TransferHelper helper = null;
		DataBufferEnableQuery query = new DataBufferEnableQuery();
		helper = bus.getHelper(query.getHints());
		if( null==helper ) {
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		}
		byte result[] = query.queryDevice(helper);
		// At least one byte is needed. A nonzero first byte means enabled, and a null or empty
		// reply raises ProtocolException.
		if ( null!=result && result.length>=1 ) {
			return 0!=result[0];
		}
		throw new ProtocolException("Got a short result back from device");				
	}
	
	public void setBufferEnable(Bus bus, boolean enable) throws ProtocolException {
		TransferHelper helper = null;
		DataBufferEnableCommand exchange = new DataBufferEnableCommand();
		exchange.setBufferEnable(enable);
		helper = bus.getHelper( exchange.getHints());
		if ( null==helper ) {
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		}
		
		// A false return from sendCommandToDevice is turned into ProtocolException, so a refused
		// write reaches the caller as an exception.
		if (false==exchange.sendCommandToDevice(helper)) {
			throw new ProtocolException("Failed to send buffer command.");	
		}
	}
	
	public void clearBuffer(Bus bus) throws ProtocolException {
		TransferHelper helper = null;
		DataBufferClearCommand command = new DataBufferClearCommand();
		helper = bus.getHelper(command.getHints());
		if (null==helper) {
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		}
		// Unlike setBufferEnable, this method does not check the send result.
		command.sendCommandToDevice(helper);
	}
	
	public int getNumberOfElements(Bus bus) throws ProtocolException	{
		TransferHelper helper = null;
		DataBufferGetElementCountQuery query = new DataBufferGetElementCountQuery();
		helper = bus.getHelper(query.getHints());
		if (null==helper) {
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		}
		
		byte result[] = query.queryDevice(helper);
		// Four bytes are required. They are passed to makeDWord in reverse order, byte 3 first,
		// and the int is returned as the element count without further scaling.
		if ( null!=result && result.length>=4 ) {
			return ByteRoutines.makeDWord(result[3],result[2],result[1],result[0]);
		}
		throw new ProtocolException("Got a short result back from device");				
	}
	
	public void setBackToBack(Bus bus, int bufferSize) throws ProtocolException {
		BackToBackTriggerCommand command = new BackToBackTriggerCommand();
		TransferHelper helper = bus.getHelper(command.getHints());
		if (null==helper ) {
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus." );
		}
		// Here the command receives the helper and performs the transfer itself, instead of the
		// usual sendCommandToDevice call; bufferSize is passed through unchecked.
		command.setBackToBack(helper, bufferSize);
	}
}
