/*
 * Writes the sensitivity enable flag for one channel over a Bus, while reading it back sits in the
 * nested StatusQueriesAvailable interface.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface SensitivityProtocolInterface extends ProtocolHelper {
	public void writeSensitivityEnable(Bus bus, int channel, boolean enable) throws ProtocolException;

	/**
	 * Does not extend the outer interface, so implementing it does not bring in
	 * writeSensitivityEnable.
	 */
	public interface StatusQueriesAvailable {
		public boolean readSensitivityEnable(Bus bus, int channel) throws ProtocolException;
	}
}
