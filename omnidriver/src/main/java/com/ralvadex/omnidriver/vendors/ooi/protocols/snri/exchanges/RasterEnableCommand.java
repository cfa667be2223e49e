/*
 * Builds "raster on" or "raster off". The constructor sets the off string, so a new command sent
 * unchanged turns raster off.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

public class RasterEnableCommand extends SnRICommandBase {

	//--------------------------------------------------------------------------
	//
	// Public-access constructor
	//

	public RasterEnableCommand()  {

		super(new SnRIControlHint());

		setRasterEnable(false);

	}

	//--------------------------------------------------------------------------
	//
	// Public-access methods
	//

	public final void setRasterEnable(boolean enable)  {
		String msg = enable ? "on" : "off";
		// The word "raster" alone is what RasterStatusExchange sends as its query.
		setCommandString("raster " + msg);
	}

}
