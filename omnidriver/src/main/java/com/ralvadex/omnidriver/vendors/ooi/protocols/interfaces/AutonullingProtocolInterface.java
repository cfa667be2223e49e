/*
 * Declares getters and setters for two int settings, the baseline offset and the saturation. Each
 * one works over a given Bus and can throw ProtocolException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface AutonullingProtocolInterface extends ProtocolHelper {

	int getBaselineOffset(Bus bus) throws ProtocolException;

	void setBaselineOffset(Bus bus, int offset) throws ProtocolException;

	int getSaturation(Bus bus) throws ProtocolException;

	void setSaturation(Bus bus, int saturation) throws ProtocolException;

}
