/*
 * Declares reading and writing the RTC time as a long over a Bus; the setter's value is in
 * seconds.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface ClockProtocolInterface {

	long getRtcTime(Bus bus) throws ProtocolException; 

	void setRtcTime(Bus bus, long timeSeconds) throws ProtocolException;
}
