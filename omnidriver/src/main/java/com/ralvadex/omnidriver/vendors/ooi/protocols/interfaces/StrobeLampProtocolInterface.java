/*
 * Turns the strobe lamp on or off for one channel over a Bus; nothing here reads that state back.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface StrobeLampProtocolInterface extends ProtocolHelper {
	public void setStrobeLampEnable(Bus bus, int channel, boolean enable) throws ProtocolException;
}
