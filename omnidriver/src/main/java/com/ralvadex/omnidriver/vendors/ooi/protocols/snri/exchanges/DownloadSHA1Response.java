package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * Handle responses to the downloadSHA1 command
 * The format is: 
 * 	 "RAY3.STK abcdef01234567890123456789abcdef01234567"\n>
 *   - return the full payload (file size + 40-byte HASH + \n + >
 *   - leaving the SHA1 data in the buffer so that the calling
 *     context can do additional verification if desired
 */
public class DownloadSHA1Response extends TransferImpl {
	/**
	 * Reads the payload plus a fixed 41 extra bytes. Example: a 1000-byte file gives a 1041-byte
	 * read. The int cast means the sum must fit in an int.
	 */
	public DownloadSHA1Response(long fLength) {
		/* Add 1 to the filename to cover the \n.
		 * Add 40 bytes to the length to cover the HASH.
		 */
		length = (int) (fLength) + 41;
		buffer = new byte[length];
		hints.add(new SnRIControlHint());
		direction = TransferDirection.FROM_DEVICE;
	}
}
