/*
 * Declares integration time access over a Bus, with every value a long in microseconds: the
 * current setting, its minimum, maximum and increment, and a setter.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface IntegrationTimeProtocolInterface extends ProtocolHelper
{
	public long getIntegrationTimeMicroseconds(Bus dSBus) throws ProtocolException;
	
	public long getIntegrationTimeMinimumMicroseconds(Bus dSBus) throws ProtocolException;
	
	public long getIntegrationTimeMaximumMicroseconds(Bus dSBus) throws ProtocolException;
	
	public long getIntegrationTimeIncrementMicroseconds(Bus dSBus) throws ProtocolException;
	
	/**
	 * Takes the same microsecond unit as the getters, so a value read from
	 * getIntegrationTimeMicroseconds can be passed back unchanged.
	 */
	public void setIntegrationTimeMicroseconds(Bus dSBus, long integrationTimeMicroseconds) throws ProtocolException;
}
