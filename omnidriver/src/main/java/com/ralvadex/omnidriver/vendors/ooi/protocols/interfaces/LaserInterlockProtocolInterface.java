/*
 * Declares laser control over a Bus: a boolean interlock check, a power enable switch and a
 * boolean read of the laser state.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface LaserInterlockProtocolInterface
{
	public boolean isInterlockSafe(Bus dSBus) throws ProtocolException;

	public void enableLaserPower(Bus dSBus, boolean enable) throws ProtocolException;

	public boolean getLaserState(Bus dSBus) throws ProtocolException;
}
