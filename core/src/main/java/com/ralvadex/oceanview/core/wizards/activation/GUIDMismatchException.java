/*
 * Signals a version GUID that differs from the product details file; the message quotes
 * TurboActivate.VersionGUID when constructed.
 */
package com.ralvadex.oceanview.core.wizards.activation;

@SuppressWarnings("serial")
public class GUIDMismatchException extends TurboActivateException
{
	public GUIDMismatchException()
	{
		super("The version GUID \"" + TurboActivate.VersionGUID + "\" doesn't match that of the product details file. Make sure you set the GUID using TurboActivate.VersionGUID.");
	}
}
