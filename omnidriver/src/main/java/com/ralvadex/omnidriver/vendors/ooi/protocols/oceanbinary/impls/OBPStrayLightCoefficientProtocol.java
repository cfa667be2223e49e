/*
 * Reads and writes one set of stray light calibration coefficients over a bus, one coefficient per
 * exchange. Both directions first reject any index other than 0. They then ask the bus for a
 * TransferHelper that matches the exchange's hints, and throw ProtocolBusMismatchException when
 * the bus offers none. The count fixed at construction bounds both the read loop and the write
 * loop, and getMaximumStrayLightCoefficientCount reports that same count back to callers.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.StrayLightCoefficientProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.StrayLightCoefficientCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.StrayLightCoefficientQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/** Protocol implementation to read/write stray light coefficients
 */
public class OBPStrayLightCoefficientProtocol
	extends ProtocolHelperImpl
	implements StrayLightCoefficientProtocolInterface	
{
	/**
	 * Upper bound on the coefficient orders read or written; it also sets the length of the array
	 * that readStrayLightCoefficients returns.
	 */
	final private int maximumTerms;
	
	public OBPStrayLightCoefficientProtocol(int maxCoeffs) {
		super(new OceanBinaryProtocol());
		this.maximumTerms = maxCoeffs;
	}
	
	public int getMaximumStrayLightCoefficientCount(Bus bus, int index) throws ProtocolException {
		if (0!=index) {
			throw new ProtocolException("Invalid stray light calibration index: " + index );
		}
		return maximumTerms;
	}
	
	public double[] readStrayLightCoefficients(Bus bus, int index) throws ProtocolException {
		if (0!=index) {
			throw new ProtocolException("Invalid stray light calibration index: " + index );
		}
		
		StrayLightCoefficientQuery exchange = new StrayLightCoefficientQuery();
		TransferHelper helper = bus.getHelper(exchange.getHints());
		if ( helper == null ) {
			throw new ProtocolBusMismatchException( "Failed to find a helper to bridge given protocol and bus." );
		}
		
		// There is one slot per order, so a maxCoeffs of 0 yields an empty array even though the
		// helper lookup has already run.
		double[] coefficients = new double[maximumTerms];
		
		for (int order=0;order<maximumTerms;++order)
		{
			// The same query object is reused for every order; setting the order before each
			// queryDevice call selects which coefficient the device returns.
			exchange.setOrder(order);
			byte[] data = exchange.queryDevice(helper);
			
			if (null==data) throw new ProtocolException("Got null result for stray light read");
			
			// swap bytes and cast to float
			int temp = ByteRoutines.makeDWord(data[3], data[2], data[1], data[0]);
			
			// The float is widened to double with its value unchanged, so each coefficient keeps
			// only float precision.
			coefficients[order] = (double)Float.intBitsToFloat(temp);
		}
		
		return coefficients;
	}
	
	public void writeStrayLightCoefficients(Bus bus, int index, double[] coeffs) throws ProtocolException {
		if (0!=index) {
			throw new ProtocolException("Invalid stray light calibration index: " + index );
		}
		
		StrayLightCoefficientCommand exchange = new StrayLightCoefficientCommand();
		TransferHelper helper = bus.getHelper(exchange.getHints());
		if ( helper == null ) {
			throw new ProtocolBusMismatchException( "Failed to find a helper to bridge given protocol and bus." );
		}
		
		// The loop stops at whichever bound is shorter. With maximumTerms 3 and five coefficients,
		// only orders 0 to 2 are sent; with two coefficients, only orders 0 and 1 are sent; an
		// empty array sends nothing.
		for (int order=0;order<maximumTerms && order<coeffs.length;++order)
		{
			exchange.setCoefficient(order, coeffs[order]);
			// A failed send ends the loop, and the lower orders stay written on the device.
			if ( false == exchange.sendCommandToDevice(helper))
			{
				throw new ProtocolException("Failed to write coeffcient " + order );
			}
		}
	}
	
	
}
