package com.ralvadex.omnidriver.api.features;

/**
 * Outputs are indexed 0..N-1, where N comes from getNumberOfSingleStrobeOutputs. Delay and width
 * each take 0..65535 µs, narrowed by the per-output minimum and increment getters. Delay plus
 * width must also stay under the cycle maximum: with a 1000 µs cycle maximum, a 600 µs delay
 * leaves less than 400 µs of width.
 */
public interface SingleStrobeFeatureInterface extends FeatureInterface {
	/**
	 * Returns the number of single-strobe outputs.
	 */
	int getNumberOfSingleStrobeOutputs();

	/**
	 * Sets the delay for a single-strobe output in increments of microseconds.
	 *
	 * @param output   ( 0..N-1)
	 * @param delayMicroseconds  [   0 .. 65535 ]
	 * 
	 */
	void setSingleStrobeDelayMicroseconds(int output, int delayMicroseconds);

	/**
	 * Sets the width for a single-strobe output in increments of microseconds.
	 *
	 * @param output   ( 0..N-1)
	 * @param widthMicroseconds  [   0 .. 65535 ]
	 * 
	 */
	void setSingleStrobeWidthMicroseconds(int output, int widthMicroseconds);

	/**
	 * Enable or disable a single-strobe output.
	 *
	 * @param output   ( 0..N-1)
	 * @param enabled   
	 * 
	 */
	void setSingleStrobeEnable(int output, boolean enabled);

	/**
	 * Read the enable state for this single-strobe output.
	 *
	 * @param output   ( 0..N-1)
	 * 
	 */
	boolean getSingleStrobeEnable(int output);

	/**
	 * Get the delay for a single-strobe output.
	 *
	 * @param output   ( 0..N-1)
	 * 
	 */
	int getSingleStrobeDelayMicroseconds(int output);

	/**
	 * Get the width for a single-strobe output.
	 *
	 * @param output   ( 0..N-1)
	 * 
	 */
	int getSingleStrobeWidthMicroseconds(int output);

	/**
	 * Get the minimum allowable delay for a single-strobe output.
	 *
	 * @param output   ( 0..N-1)
	 * 
	 */
	int getSingleStrobeDelayMinimumMicroseconds(int output);

	/**
	 * Get the minimum allowable width for a single-strobe output.
	 *
	 * @param output   ( 0..N-1)
	 * 
	 */
	int getSingleStrobeWidthMinimumMicroseconds(int output);

	/**
	 * Get the maximum allowable total cycle (i.e.
	 * verifies (delay+width) < FPGA tick period.
	 *
	 * @param output   ( 0..N-1)
	 * 
	 */
	int getSingleStrobeCycleMaximumMicroseconds(int output);

	/**
	 * Get the steps (i.e. resolution) for a single-strobe output delay.
	 *
	 * @param output   ( 0..N-1)
	 * 
	 */
	int getSingleStrobeDelayIncrementMicroseconds(int output);

	/**
	 * Get the steps (i.e. resolution) for a single-strobe output width.
	 *
	 * @param output   ( 0..N-1)
	 * 
	 */
	int getSingleStrobeWidthIncrementMicroseconds(int output);
}
