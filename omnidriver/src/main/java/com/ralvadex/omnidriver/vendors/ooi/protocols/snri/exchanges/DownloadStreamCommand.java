/*
 * Uses the caller's terminator text as the whole command string, with no base word added, and
 * sends it with the control hint.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * Send termination character for downloadstream.
 */
public class DownloadStreamCommand extends SnRICommandBase {

	public DownloadStreamCommand(String terminate) {
		super(new SnRIControlHint());
		setCommandString(terminate);
	}
	
}
