/*
 * Reads and sets the SMode enable flag for one channel over a Bus; both calls take the channel
 * index first.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface SModeProtocolInterface extends ProtocolHelper {

	public boolean isSModeEnabled(Bus bus, int channel) throws ProtocolException;
	public void setSModeEnable(Bus bus, int channel, boolean enable) throws ProtocolException;

}
