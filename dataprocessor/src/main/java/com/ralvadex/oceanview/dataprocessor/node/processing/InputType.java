package com.ralvadex.oceanview.dataprocessor.node.processing;

/**
 * These are generic Enumerations used to convey critical information about the
 * type of inputs needed for calculation
 * 
 */
public enum InputType {
	
	/**
	 * The type every GenericDataInput starts with.
	 */
	ANY,
	
	REFERENCE_SPECTRUM, 
	
	DARK_SPECTRUM, 
	
	SAMPLE_SPECTRUM, 
	
	ABSORB_SPECTRUM, 
	
	RELECT_SPECTRUM, 
	
	TRANSMIT_SPECTRUM, 
	
	REL_IRRAD_SPECTRUM, 
	
	ABS_IRRAD_SPECTRUM, 
	
	BACKGROUND_SPECTRUM, 
	
	SCALAR, 
	
	FILE
}
