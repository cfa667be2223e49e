/*
 * Declares reading and writing of offset and reference counts as ints, getters for the
 * OffsetConstraints and ReferenceConstraints objects, and a spectrum fetch that returns
 * SpectrumUpdateData. Every method takes the Bus to talk over and reports failure as
 * ProtocolException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.data.OffsetConstraints;
import com.ralvadex.omnidriver.common.data.ReferenceConstraints;
import com.ralvadex.omnidriver.common.data.SpectrumUpdateData;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface AnalogAutonullingProtocolInterface extends ProtocolHelper {

	void setOffsetCount(Bus bus, int offsetCount) throws ProtocolException;

	void setReferenceCount(Bus bus, int referenceCount) throws ProtocolException;

	int getReferenceCount(Bus bus) throws ProtocolException;

	int getOffsetCount(Bus bus) throws ProtocolException;

	ReferenceConstraints getReferenceConstraints(Bus bus) throws ProtocolException;

	SpectrumUpdateData getSpectrum(Bus bus) throws ProtocolException;

	OffsetConstraints getOffsetConstraints(Bus bus) throws ProtocolException;

}
