/*
 * Declares nonlinearity coefficient access per spectrometerIndex over a Bus: the maximum
 * coefficient count, a read returning a double array, and a write taking one.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface NonlinearityCoefficientProtocolInterface extends ProtocolHelper
{
	public int getMaximumNonlinearityCoefficientCount(Bus dSBus, int spectrometerIndex) throws ProtocolException;

	public double[] readNonLinearityCoefficients(Bus dSBus, int spectrometerIndex) throws ProtocolException;

	public void writeNonLinearityCoefficients(Bus dSBus, int spectrometerIndex, double[] coefficients) throws ProtocolException;
}
