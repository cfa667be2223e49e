package com.ralvadex.omnidriver.api.types;

import com.ralvadex.omnidriver.api.constants.FirmwareProgrammingState;

/**
 * Reports firmware update progress. A percentage from totalWritten/totalLength must handle a
 * totalLength of zero.
 */
public interface FirmwareUpdateListener {
	/**
	 * A listener used to communicate the progress in updating firmware
	 * @param state the state the firmware update process is in
	 * @param totalLength the total length that is desired (zero if not relevant or not known)
	 * @param totalWritten if the state 'is firmware being written?' then this is number of bytes written already
	 */
	public void firmwareWriteProgress (final FirmwareProgrammingState state, final int totalLength, final int totalWritten);
}
