/*
 * Declares one call that switches the status LED of the unit chosen by deviceIndex on or off over
 * the given Bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface LEDStatusProtocolInterface extends ProtocolHelper
{
	public void setLEDStatusEnable(Bus dSBus, int deviceIndex, boolean state) throws ProtocolException;
}
