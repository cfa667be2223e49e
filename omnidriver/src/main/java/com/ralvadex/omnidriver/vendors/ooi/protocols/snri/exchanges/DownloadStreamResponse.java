package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * Handles data responses to the downloadstream command
 * The format is: stream of data terminated with ">"
 * We know the terminator is a single character so we don't 
 * have to parse digits
 */
public class DownloadStreamResponse extends TransferImpl {

	public DownloadStreamResponse(long fLength) {
		/* Extra bytes beyond the file length cover the trailing
		 * newline and the '>' prompt.
		 */
		length = (int) (fLength) + 4;
		buffer = new byte[length];
		hints.add(new SnRIControlHint());
		direction = TransferDirection.FROM_DEVICE;
	}

	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.common.baseclasses.TransferImpl#rawTransfer(com.ralvadex.omnidriver.common.interfaces.TransferHelper)
	 */
	@Override
	public byte[] rawTransfer(TransferHelper helper)
			throws ProtocolException {
		
		// Adds no behaviour of its own and simply passes through to TransferImpl.
		return super.rawTransfer(helper);
	}
	
}
