/*
 * Builds the "drs on" or "drs off" command string for the control channel. The constructor sets
 * "drs off", which stays until setDSR is called again.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.constants.SnRICommandStrings;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * Set DRS to on or off.
 */
public class DRSCommand extends SnRICommandBase {

	public DRSCommand() {
		super(new SnRIControlHint());
		setDSR(false);
	}
	
	public final void setDSR(boolean verbose) {
		String str = SnRICommandStrings.DRS + " ";
		str += verbose ? "on" : "off" ; 
		setCommandString(str);
	}
	
}
