/*
 * Reads wavelength calibration coefficients with a GetParametersQuery. The query supplies the
 * hints used to find a bus transfer helper, and is then transferred through it. The coefficients
 * come from the query after the transfer, not from the Data it returns, so the transfer has to
 * happen first.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.CalibrationPolynomialProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.GetParametersQuery;

public class SnRICalibrationPolynomialProtocol extends ProtocolHelperImpl implements CalibrationPolynomialProtocolInterface {

    /**
     * Simple protocol controller. This protocol simply implements methods for reading wavelength
     * calibrations for spectrometers that support these commands.
     * 
     */
    public SnRICalibrationPolynomialProtocol() {
        super(new SnRIProtocol());
    }

    /**
     * Every call issues the same query whatever index is given, so all indices get the same
     * coefficients.
     */
    @Override
    public double[] getCalibrationPolynomial(Bus bus, int index) throws ProtocolException {

        TransferHelper transferHelper;

        GetParametersQuery query = new GetParametersQuery();
        transferHelper = bus.getHelper(query.getHints());

        // No helper for the query's hints means this bus cannot carry the protocol, which is
        // signalled with ProtocolBusMismatchException.
        if (null == transferHelper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        Data resultData = query.transfer(transferHelper);
        
        // Stops with an error when the transfer yields nothing, before any coefficients are
        // requested.
        if (null == resultData) {
            throw new ProtocolException("Got null result when expecting calibration data.");
        }

        // Read from the query object, which is asked only after a non-null transfer result.
        double[] coefficients = query.getCalibrationCoefficients();

        return coefficients;
    }

}
