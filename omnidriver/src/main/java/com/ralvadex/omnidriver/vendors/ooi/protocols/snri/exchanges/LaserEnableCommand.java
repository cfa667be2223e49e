/*
 * Builds "laserpwr on" or "laserpwr off". The constructor sets the off string, so a new command
 * sent unchanged turns the laser off.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

public class LaserEnableCommand extends SnRICommandBase {

	//--------------------------------------------------------------------------
	//
	// Public-access constructor
	//

	public LaserEnableCommand()  {

		super(new SnRIControlHint());

		setLaserEnable(false);

	}

	//--------------------------------------------------------------------------
	//
	// Public-access methods
	//

	public final void setLaserEnable(boolean enable)  {
		String msg = enable ? "on" : "off";
		// Same prefix as LaserPowerCountsCommand; only the argument differs.
		setCommandString("laserpwr " + msg);
	}

}
