/*
 * Declares control of strobes picked by an int index over a Bus: enabling one, setting its period
 * in microseconds, and setting its width as an int.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface ContinuousStrobeProtocolInterface {

	void setContinuousStrobeEnable(Bus bus, int index, boolean enable) throws ProtocolException;

	void setContinuousStrobePeriodMicroseconds(Bus bus, int index, int periodMicroSeconds)
			throws ProtocolException;

	void setContinuousStrobeWidth(Bus bus, int index, int width) throws ProtocolException;
}
