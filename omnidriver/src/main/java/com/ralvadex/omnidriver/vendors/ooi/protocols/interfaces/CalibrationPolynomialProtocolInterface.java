/*
 * Declares one query that returns a double array for a requested polynomial order over a given
 * Bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface CalibrationPolynomialProtocolInterface extends ProtocolHelper {

	double[] getCalibrationPolynomial(Bus bus, int order) throws ProtocolException;

}
