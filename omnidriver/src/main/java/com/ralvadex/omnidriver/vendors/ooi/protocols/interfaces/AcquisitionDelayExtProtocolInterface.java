/*
 * Adds read-back to the setter-only delay interface: the current acquisition delay plus its
 * maximum, minimum and increment, each returned as an int over a given Bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface AcquisitionDelayExtProtocolInterface extends AcquisitionDelayProtocolInterface {

	int getAcquisitionDelay(Bus bus) throws ProtocolException;

	int getMaximumAcquisitionDelay(Bus bus) throws ProtocolException;

	int getMinimumAcquisitionDelay(Bus bus) throws ProtocolException;

	int getIncrementAcquisitionDelay(Bus bus) throws ProtocolException;
}
