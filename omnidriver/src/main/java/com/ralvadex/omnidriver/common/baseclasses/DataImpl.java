package com.ralvadex.omnidriver.common.baseclasses;

import com.ralvadex.omnidriver.common.interfaces.Data;

/**
 * Convenience class used to assist implementation of Data.
 */
public abstract class DataImpl implements Data
{
	/**
	 * Constructor
	 */
	public DataImpl( int numberOfDimensions )
	{
		// Stored as given with no range check, so zero or negative values reach
		// getNumberOfDimensions unchanged.
		this.numberOfDimensions = numberOfDimensions;
	}

	/**
	 * Returns the number of dimensions in the array of modeled data.
	 */
	public int getNumberOfDimensions()
	{
		return this.numberOfDimensions;
	}

	/**
	 * The number of dimensions in the array of collected data.
	 */
	private int numberOfDimensions = 0;
}
