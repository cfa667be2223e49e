package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * Handles the download command, downloadsha1.
 * Reads the size of the file that is coming.
 * The response text is parsed as the file size.
 */
public class DownloadSpectrumResponse extends TransferImpl {
	
	/**
	 * Stays null until transfer completes.
	 */
	private Long fileSize;
	
	public DownloadSpectrumResponse() {
		length = 80;
		buffer = new byte[length];
		hints.add(new SnRIControlHint());
		direction = TransferDirection.FROM_DEVICE;
	}
	
	@Override
	public Data transfer(TransferHelper helper)	throws ProtocolException {
		// Call super
		Data retval = super.transfer(helper);
		// Return value is getfileSize
		String str = new String(buffer);
		// trim also strips NUL characters, so the zero bytes left unused in the 80-byte buffer do
		// not block parsing. Text that is not a number throws NumberFormatException, which is
		// unchecked.
		fileSize = Long.parseLong(str.trim());
		return retval;
	}

	public long getFileSize() {
		return (long) fileSize;
	}
}
