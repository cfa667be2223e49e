/*
 * Signals that the product still needs activating, using a fixed message.
 */
package com.ralvadex.oceanview.core.wizards.activation;

@SuppressWarnings("serial")
public class NotActivatedException extends TurboActivateException
{
	public NotActivatedException()
	{
		super("The product needs to be activated.");
	}
}
