/*
 * Supplies the fixed hardware values for one single strobe output to SingleStrobeFeatureImpl,
 * which handles the protocol writes and caching. Every limit getter accepts only indices from 0 to
 * getNumberOfSingleStrobeOutputs() minus one, which means only 0, and throws
 * IllegalArgumentException otherwise.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

/**
 * Implements single strobe support for FX configurations 
 *
 */
public class SingleStrobeFeatureImpl_FX extends SingleStrobeFeatureImpl {

	/**
	 * These are compile-time constants, so their values are available when the superclass
	 * constructor calls the overrides below before this class's own initialization runs.
	 */
	private final int STS_NUMBER_OF_SINGLE_STROBE_OUTPUTS = 1;
	private final int STS_SINGLE_STROBE_MINIMUM_DELAY_USEC = 0;
	private final int STS_SINGLE_STROBE_CYCLE_MAXIMUM_USEC = 335500;
	private final int STS_SINGLE_STROBE_INCREMENT_USEC = 1; 

	public SingleStrobeFeatureImpl_FX(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers) {
		super(moduleDescriptor, synchObject, helpers);
	}

	public int getSingleStrobeDelayMinimumMicroseconds(int indexDelay) {
		if ( indexDelay < 0 ||
			 indexDelay >= getNumberOfSingleStrobeOutputs() )
			throw new IllegalArgumentException("Invalid single strobe output");
		return STS_SINGLE_STROBE_MINIMUM_DELAY_USEC;
	}

	/**
	 * The minimum width reuses the minimum delay constant, so both minimums are 0.
	 */
	public int getSingleStrobeWidthMinimumMicroseconds(int indexDelay) {
		if ( indexDelay < 0 ||
			 indexDelay >= getNumberOfSingleStrobeOutputs() )
			throw new IllegalArgumentException("Invalid single strobe output");
		return STS_SINGLE_STROBE_MINIMUM_DELAY_USEC;
	}

	public int getSingleStrobeCycleMaximumMicroseconds(int indexDelay) {
		if ( indexDelay < 0 ||
			 indexDelay >= getNumberOfSingleStrobeOutputs() )
			throw new IllegalArgumentException("Invalid single strobe output");
		return STS_SINGLE_STROBE_CYCLE_MAXIMUM_USEC;
	}

	public int getSingleStrobeDelayIncrementMicroseconds(int indexDelay) {
		if ( indexDelay < 0 ||
			 indexDelay >= getNumberOfSingleStrobeOutputs() )
			throw new IllegalArgumentException("Invalid single strobe output");
		return STS_SINGLE_STROBE_INCREMENT_USEC;
	}

	public int getSingleStrobeWidthIncrementMicroseconds(int indexDelay) {
		if ( indexDelay < 0 ||
			 indexDelay >= getNumberOfSingleStrobeOutputs() )
			throw new IllegalArgumentException("Invalid single strobe output");
		return STS_SINGLE_STROBE_INCREMENT_USEC;
	}

	/**
	 * Returning 1 makes the superclass allocate one-element cache arrays and makes every index
	 * check accept only 0.
	 */
	public int getNumberOfSingleStrobeOutputs() {
		return STS_NUMBER_OF_SINGLE_STROBE_OUTPUTS;
	}

}
