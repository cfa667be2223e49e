package com.ralvadex.omnidriver.common.exceptions;

/** thrown on a features' failure to control a hardware device */
public class FeatureControlException extends FeatureException
{
	/**
	 * A FeatureException subtype, so handlers for FeatureException also receive it.
	 */
	public FeatureControlException () { super(); }
	public FeatureControlException (String msg) { super(msg); }
}
