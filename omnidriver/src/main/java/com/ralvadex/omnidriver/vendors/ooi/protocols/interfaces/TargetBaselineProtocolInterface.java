/*
 * Reads the target baseline counts over a Bus as a double, with no setter.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface TargetBaselineProtocolInterface {
	public double getTargetBaselineCounts(Bus bus) throws ProtocolException;
}
