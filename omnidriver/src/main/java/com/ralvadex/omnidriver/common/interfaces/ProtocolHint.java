package com.ralvadex.omnidriver.common.interfaces;

/** a hint as to which protocol an exchange should use on a Bus */
public
interface ProtocolHint
{
	/** gets the description of the hint */
	public String getDescription ();

	/** gets the integer ID of the ProtocolHint */
	public int getID ();

	/** return true on match */
	public boolean equals (ProtocolHint hint);
}
