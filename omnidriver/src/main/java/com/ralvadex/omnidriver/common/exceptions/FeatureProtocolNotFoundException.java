package com.ralvadex.omnidriver.common.exceptions;

/** the required protocol was not found in the feature list */
public class FeatureProtocolNotFoundException extends FeatureException
{
	/**
	 * A FeatureException subtype, caught wherever FeatureException is handled.
	 */
	public FeatureProtocolNotFoundException () { super(); }
	public FeatureProtocolNotFoundException (String msg) { super(msg); }
}
