/*
 * Manages spectrum buffering over a Bus: read or set the buffer enable, clear the buffer, count
 * its elements, and set back-to-back mode with a pixel count per spectrum.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface ThroughputProtocolInterface {
	public boolean getBufferEnable(Bus bus) throws ProtocolException;
	public void setBufferEnable(Bus bus, boolean enable) throws ProtocolException;
	public void clearBuffer(Bus bus) throws ProtocolException;
	public int getNumberOfElements(Bus bus) throws ProtocolException;
	public void setBackToBack(Bus bus, int numPixelsPerSpectrum) throws ProtocolException;
}
