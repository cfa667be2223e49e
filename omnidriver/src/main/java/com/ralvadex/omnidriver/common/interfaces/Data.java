package com.ralvadex.omnidriver.common.interfaces;

/** data returned by a transfer */
public
interface Data
{
	/** is my message 1D, 2D, etc? */
	public int getNumberOfDimensions ();
}
