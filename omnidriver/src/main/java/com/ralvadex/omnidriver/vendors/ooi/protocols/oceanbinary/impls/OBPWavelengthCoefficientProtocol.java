/*
 * Reads and writes one set of wavelength calibration coefficients on a device over a Bus, using
 * Ocean Binary Protocol exchanges. A count fixed at construction bounds both directions: reads
 * fetch exactly that many values one order at a time, and writes send at most that many. Each call
 * first rejects any interface index other than 0. It then asks the bus for a TransferHelper that
 * matches the exchange's hints, and throws ProtocolBusMismatchException when the bus returns none.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.WavelengthCoefficientProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.WavelengthCoefficientCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.WavelengthCoefficientQuery;

public class OBPWavelengthCoefficientProtocol extends ProtocolHelperImpl implements WavelengthCoefficientProtocolInterface {

	/**
	 * Fixed coefficient count: the length of every array a read returns and the cap on how many
	 * entries a write sends.
	 */
	protected final int maximumWavelengthCoeffCount;

	/**
	 * maxCoeffs is stored unchecked; with 0, reads return an empty array and writes send nothing.
	 */
	public OBPWavelengthCoefficientProtocol(int maxCoeffs) {
		super(new OceanBinaryProtocol());
		
		this.maximumWavelengthCoeffCount=maxCoeffs;
	}
	
	public int getMaximumWavelengthCoefficientCount(final Bus bus, final int interfaceIndex) throws ProtocolException {
		return this.maximumWavelengthCoeffCount;
	}

	public double[] readWavelengthCoefficients(final Bus bus, final int interfaceIndex) throws ProtocolException {

		if(0!=interfaceIndex){
			throw new ProtocolException("This protocol does not support more than one set of wavelength calibration coefficients.  Index " + interfaceIndex + " is not valid.");
		}
		
        final WavelengthCoefficientQuery query = new WavelengthCoefficientQuery();
        final TransferHelper helper = bus.getHelper(query.getHints());

        if (null == helper) {
            throw new ProtocolBusMismatchException(
                    "Failed to find a helper to bridge given protocol and bus.");
        }

        // The array is sized by the stored count, not by anything the device reports; with a count
        // of 4, orders 0 to 3 are read by four separate query calls.
        final double[] coefficients = new double[this.maximumWavelengthCoeffCount];

        for (int order = 0; order < coefficients.length; order++) {
            coefficients[order] = query.readWavelengthCoefficient(helper, order);
        }

        return coefficients;
	}

	public void writeWavelengthCoefficients(final Bus bus, final int interfaceIndex, final double[] coeffs) throws ProtocolException {
		if(0!=interfaceIndex){
			throw new ProtocolException("This protocol does not support more than one set of wavelength calibration coefficients.  Index " + interfaceIndex + " is not valid.");
		}
		
        final WavelengthCoefficientCommand command = new WavelengthCoefficientCommand();
        final TransferHelper helper = bus.getHelper(command.getHints());

        if (null == helper) {
            throw new ProtocolBusMismatchException(
                    "Failed to find a helper to bridge given protocol and bus.");
        }

        // Extra entries are dropped and a short array sends only what it holds: with a count of 4,
        // a 6-element array writes orders 0 to 3, and a 2-element array writes only 0 and 1.
        final int limit = Math.min(coeffs.length,maximumWavelengthCoeffCount);
        
        for (int i = 0; i < limit; i++) {
            // Each value is narrowed to float before sending, so a later read may differ from the
            // double passed in.
            command.writeWavelengthCoefficient(helper, i, (float)(coeffs[i]));
        }

	}

}
