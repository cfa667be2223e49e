/*
 * Declares a single query that returns the device's bad pixels as an int array over a Bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface BadPixelRemovalProtocolInterface {

	int[] getBadPixels(Bus bus) throws ProtocolException;

}
