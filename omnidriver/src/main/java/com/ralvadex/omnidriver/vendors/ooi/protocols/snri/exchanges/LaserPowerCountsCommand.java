/*
 * Builds "laserpwr <counts>" with the count written in decimal, starting at 50 counts when
 * constructed.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/** LaserPowerCountsCommand
 * 
 * sets the laser intensity
 *
 */
public class LaserPowerCountsCommand extends SnRICommandBase {

	//--------------------------------------------------------------------------
	//
	// Constants
	//

	private static final int DEFAULT_LASER_POWER_COUNTS = 50;

	//--------------------------------------------------------------------------
	//
	// Public-access constructor
	//

	public LaserPowerCountsCommand()  {

		super(new SnRIControlHint());

		setLaserPowerCounts(DEFAULT_LASER_POWER_COUNTS);

	}

	//--------------------------------------------------------------------------
	//
	// Public-access methods
	//

	public final void setLaserPowerCounts(int counts)  {
		// There is no range check here: 50 gives "laserpwr 50" and -5 would give "laserpwr -5".
		// The prefix is the one LaserEnableCommand uses with on or off.
		String msg = Integer.toString(counts);
		setCommandString("laserpwr " + msg);
	}

}
