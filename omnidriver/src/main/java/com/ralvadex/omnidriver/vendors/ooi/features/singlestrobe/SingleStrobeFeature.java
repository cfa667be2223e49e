/*
 * Declares the contract for a spectrometer's single strobe outputs. Each output has delay, width
 * and enable settings that travel through a protocol and preferred bus. Each output also has
 * timing limits that callers use to choose valid delay and width values. Every indexed call
 * selects one output out of the fixed count this interface reports.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Spectrometer Single Strobe Feature interface.
 */
public interface SingleStrobeFeature extends Feature, FeatureInterfaceProvider {
	
	/**
	 * The output count bounds the index arguments of the other methods; both implementations here
	 * return 1, so only index 0 is meaningful.
	 */
	public int getNumberOfSingleStrobeOutputs();
	
	public void setSingleStrobeDelayMicroseconds(
		Protocol protocol,
		Bus preferredBus,
		int indexDelay,
		int delayMicroseconds)
		throws FeatureException;

	public void setSingleStrobeWidthMicroseconds(
		Protocol protocol,
		Bus preferredBus,
		int indexDelay,
		int widthMicroseconds)
		throws FeatureException;
        
        public void setSingleStrobeEnable(
		Protocol protocol,
		Bus preferredBus,
		int indexDelay,
		boolean enable)
		throws FeatureException;

	public boolean getSingleStrobeEnable(
		Protocol protocol,
		Bus preferredBus,
		int indexDelay)
		throws FeatureException;

	public int getSingleStrobeDelayMicroseconds(
		Protocol protocol,
		Bus preferredBus,
		int indexDelay)
		throws FeatureException;

	public int getSingleStrobeWidthMicroseconds(
		Protocol protocol,
		Bus preferredBus,
		int indexDelay)
		throws FeatureException;

	/**
	 * The limit getters take no protocol or bus, so they describe fixed limits rather than reading
	 * the device. The implementations shown return constants and signal a bad index with
	 * IllegalArgumentException instead of FeatureException.
	 */
	public int getSingleStrobeDelayMinimumMicroseconds(int indexDelay);

	public int getSingleStrobeWidthMinimumMicroseconds(int indexDelay);

	public int getSingleStrobeCycleMaximumMicroseconds(int indexDelay);

	public int getSingleStrobeDelayIncrementMicroseconds(int indexDelay);

	public int getSingleStrobeWidthIncrementMicroseconds(int indexDelay);
	
}
