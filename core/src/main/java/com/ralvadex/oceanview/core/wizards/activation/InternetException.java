/*
 * Signals a failed connection to the server, using one fixed message.
 */
package com.ralvadex.oceanview.core.wizards.activation;

@SuppressWarnings("serial")
public class InternetException extends TurboActivateException
{
	public InternetException()
	{
		super("Connection to the server failed.");
	}
}
