/*
 * Extends EthernetProtocolInterface with reading and setting whether gigabit is enabled on one
 * channel over a Bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface WiredEthernetProtocolInterface extends EthernetProtocolInterface {
	public boolean isGigabitEnabled(Bus bus, int channel) throws ProtocolException;
	public void setGigabitEnable(Bus bus, int channel, boolean enable) throws ProtocolException;
}
