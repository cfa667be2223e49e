package com.ralvadex.omnidriver.api.types;

public class PixelIndexRange {
	/** the minimum index */
	protected int minimumIndex;
	/** the maximum index */
	protected int maximumIndex;

	
	
	/**
	 * Both bounds are stored as given, with no required order between min and max.
	 */
	public PixelIndexRange(int min, int max) {
		this.minimumIndex = min;
		this.maximumIndex = max;
	}
	
	/**
	 * gets the minimum index
	 * @return the minimumIndex
	 */
	public int getMinimumIndex() {
		return minimumIndex;
	}
	
	/**
	 * Gets the maximum index
	 * @return the maximumIndex
	 */
	public int getMaximumIndex() {
		return maximumIndex;
	}
	
	@Override
	public String toString()
	{
		// For bounds 10 and 20 this gives "[10:20]".
		return String.format("[%d:%d]", this.minimumIndex, this.maximumIndex);
	}
}
