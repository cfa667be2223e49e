package com.ralvadex.omnidriver.compatibility.implementations;

/** Java Enum for burst mode states.
 */
public enum BurstModeState {
	/**
	 * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and
	 * compareTo results.
	 */
	START, READY, RUNNING, STOP, OFF, IDLE
}
