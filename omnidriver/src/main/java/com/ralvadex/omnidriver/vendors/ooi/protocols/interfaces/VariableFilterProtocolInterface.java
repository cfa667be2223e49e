/*
 * Moves a variable filter to an indexed position on one channel, and, where position markers
 * exist, reads a marker string for a position.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface VariableFilterProtocolInterface extends ProtocolHelper {
	public void setFilterPosition(Bus bus, int channel, int index) throws ProtocolException;
	/**
	 * The only method here that declares no ProtocolException.
	 */
	public boolean hasPositionMarkers(Bus bus, int channel);
	public String getPositionMarker(Bus bus, int channel, int position) throws ProtocolException;
}
