/*
 * Declares one call that sets the master clock rate, given in kHz as an int, over the given Bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface MasterClockProtocolInterface extends ProtocolHelper
{
	public void setMasterClockRateKHz(Bus dSBus, int masterClockRateKHz) throws ProtocolException;
}
