/*
 * Builds a two-step transaction: a one-byte control write carrying the plug-in opcode 0x0C, then a
 * control read of seven bytes for the plug-in status. The transfers are added in that order, and
 * each has its own hint vector and buffer, so the status bytes land in responseBuffer rather than
 * in the request.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.constants.OOIOpCodes;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

import java.util.Vector;

/**
 * Sends the plug-in command to the device and reads back a 7-byte
 * plug-in status response.
 */
public class InitializePlugInExchange extends TransactionImpl {

	public InitializePlugInExchange() {
		super();
		//first, send the plugin init command
		Vector<ProtocolHint> requestHints = new Vector<ProtocolHint>();
		requestHints.add(new OOIControlHint());

		byte[] requestBuffer = new byte[1];
		requestBuffer[0] = OOIOpCodes.OOILEGACY_OP_PLUGIN;
		Transfer request = new TransferImpl(requestHints, requestBuffer, TransferDirection.TO_DEVICE, requestBuffer.length){};
		addTransfer(request);
		// next, read the plugin status (7 bytes)
		Vector<ProtocolHint> responseHints = new Vector<ProtocolHint>();
		responseHints.add(new OOIControlHint());

		// The read length is taken from responseBuffer.length, so resizing this array alone
		// changes how many status bytes are requested.
		byte[] responseBuffer = new byte[7];
		Transfer response = new TransferImpl(responseHints, responseBuffer, TransferDirection.FROM_DEVICE, responseBuffer.length){};
		addTransfer(response);

	}
}
