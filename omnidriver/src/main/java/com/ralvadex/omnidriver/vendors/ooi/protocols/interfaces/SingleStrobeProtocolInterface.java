/*
 * Configures a single strobe for one channel over a Bus: its delay and width in microseconds as
 * ints, and whether it is enabled.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface SingleStrobeProtocolInterface extends ProtocolHelper {
	/**
	 * Each setter takes the channel before its value, and none returns anything, so no setting can
	 * be read back through this interface.
	 */
	public void setSingleStrobeDelayMicroseconds(Bus bus, int channel, int delayMicroseconds) throws ProtocolException;
	public void setSingleStrobeEnable(Bus bus, int channel, boolean enable) throws ProtocolException;
	public void setSingleStrobeWidthMicroseconds(Bus bus, int channel, int widthMicroseconds) throws ProtocolException;

}
