package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

/** RasterStatusExchange
 *
 * "raster" status request for raster-only modules
 *
 */
public class RasterStatusExchange extends SnRIQueryRequest {

	//--------------------------------------------------------------------------
	//
	// Constructor

	public RasterStatusExchange() {
		// Sends "raster" with no argument; RasterStatusResponseExchange parses the reply.
		super("raster");
	}

}
