package com.ralvadex.omnidriver.common.exceptions;

/** thrown on serious failure of a Feature class */
public class FeatureException extends Exception
{
	/**
	 * Checked exception; every feature call taking a Protocol and Bus declares it.
	 */
	public FeatureException () { super(); }
	public FeatureException (String msg) { super(msg); }
}
