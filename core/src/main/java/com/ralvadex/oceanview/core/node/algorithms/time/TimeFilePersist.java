package com.ralvadex.oceanview.core.node.algorithms.time;

/**
 * This enum defines possible constants for the parameters of the advanced features in timed 
 * file save.
 */
public enum TimeFilePersist{
	/**
	 * Declaration order fixes each constant's ordinal(), so any code keyed on ordinals would shift
	 * if constants are inserted or reordered.
	 */
	SAVECHOICE,   	// choice in saving modes
	SAVEAFTERNUM,		// saving for fixed time count 
	BETWEENSAVENUM,	// saving between a time count
	BETWEENFORMAT,	// saving between a format
	FIRSTAVAILNUM, 	// saving between a time count
	FIRSTFORMAT, 		// saving between a time format
	DELAY,							// delay in saving modes
	DELAYFORMAT,				// delay format
	EVENTCHOICE,				// choice in saving on event
	EVENTNUMERIC,				// data for saving on event
	FINCHOICE,					// choice in ending saving mode
	FINNUMERIC,					// to stop spectra from a count number
	FINFORMAT,					// to stop spectra from a count time format
}
