/*
 * Declares one operation that sets the acquisition delay in microseconds over a given Bus, and is
 * itself a ProtocolHelper.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface AcquisitionDelayProtocolInterface extends ProtocolHelper {
	void setAcquisitionDelay(
			Bus bus, int delayMicroSeconds) throws ProtocolException;
}
