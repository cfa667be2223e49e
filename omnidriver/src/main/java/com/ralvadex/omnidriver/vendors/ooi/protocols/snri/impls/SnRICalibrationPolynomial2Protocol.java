/*
 * Reads wavelength calibration coefficients with a GetParameters2Query. The query's hints pick a
 * transfer helper from the bus, and the query is transferred through that helper. The coefficients
 * are then taken from the query object itself rather than from the returned Data.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.CalibrationPolynomialProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.GetParameters2Query;

public class SnRICalibrationPolynomial2Protocol extends ProtocolHelperImpl implements CalibrationPolynomialProtocolInterface {

    /**
     * Simple protocol controller. This protocol simply implements methods for reading wavelength
     * calibrations for spectrometers that support these commands.
     * 
     */
    public SnRICalibrationPolynomial2Protocol() {
        super(new SnRIProtocol());
    }

    /**
     * The index argument has no part in the request, so every call sends the same query.
     */
    @Override
    public double[] getCalibrationPolynomial(Bus bus, int index) throws ProtocolException {

        TransferHelper transferHelper;

        GetParameters2Query query = new GetParameters2Query();
        transferHelper = bus.getHelper(query.getHints());

        // A bus with no helper for these hints cannot carry this protocol, so this is reported as
        // a bus mismatch rather than as a general protocol error.
        if (null == transferHelper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        Data resultData = query.transfer(transferHelper);
        
        // A null reply stops the call before the query is asked for coefficients.
        if (null == resultData) {
            throw new ProtocolException("Got null result when expecting calibration data.");
        }

        // Taken from the query's own state after a non-null transfer; resultData is only checked
        // for null.
        double[] coefficients = query.getCalibrationCoefficients();

        return coefficients;
    }

}
