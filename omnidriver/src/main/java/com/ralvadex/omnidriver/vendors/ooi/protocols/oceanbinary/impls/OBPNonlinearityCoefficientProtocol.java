/*
 * Reads and writes nonlinearity correction coefficients for a single calibration, index 0, over
 * the Ocean Binary protocol. The number of terms is fixed when the object is built and limits both
 * directions. A read sends one query per order, from 0 up to that count. A write sends one command
 * per order until either that count or the caller's array runs out. Each coefficient comes back as
 * four bytes that are combined into an int and reinterpreted as a float.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.NonlinearityCoefficientProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.NonlinearityCoefficientCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.NonlinearityCoefficientQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class OBPNonlinearityCoefficientProtocol
    extends ProtocolHelperImpl
        implements NonlinearityCoefficientProtocolInterface
{
    /**
     * Set once by the constructor. It sizes the array that reads return and caps how many terms a
     * write sends.
     */
    private final int maximumTerms;
    
    public OBPNonlinearityCoefficientProtocol(int maxCoeffs) {
        super(new OceanBinaryProtocol());
        this.maximumTerms = maxCoeffs;
    }
    
    
    public int getMaximumNonlinearityCoefficientCount(
        Bus bus, int index)
            throws ProtocolException
    {
        // Only calibration index 0 is accepted. Any other value, including a negative one, is
        // rejected before the bus is touched.
        if (0 != index) {
            throw new ProtocolException(
                "Invalid linearity calibration index: "+ index);
        }
        return maximumTerms;
    }
    
    
    public double[] readNonLinearityCoefficients(
        Bus bus, int index)
            throws ProtocolException
    {
        if (0 != index) {
            throw new ProtocolException(
                "Invalid linearity calibration index: "+ index);
        }
        NonlinearityCoefficientQuery exchange =
            new NonlinearityCoefficientQuery();
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (helper == null) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        double[] coefficients = new double[maximumTerms];
        // One query object is reused for every term, with only its order changed. For example, a
        // maximumTerms of 4 gives four round trips, for orders 0 to 3.
        for (int order = 0; order < maximumTerms; order++) {
            exchange.setOrder(order);
            byte[] data = exchange.queryDevice(helper);
            if (null == data) {
                throw new ProtocolException(
                    "Got null result for nonlinearity read");
            }
            // The four reply bytes are passed to ByteRoutines.makeDWord in reverse order, data[3]
            // first and data[0] last. The resulting int's bits are then read as a float and stored
            // as a double.
            int temp = ByteRoutines.makeDWord(
                data[3], data[2], data[1], data[0]);
            coefficients[order] = Float.intBitsToFloat(temp);
        }
        return coefficients;
    }
    
    
    public void writeNonLinearityCoefficients(
        Bus bus, int index, double[] coeffs)
            throws ProtocolException
    {
        if (0 != index) {
            throw new ProtocolException(
                "Invalid linearity calibration index: "+ index);
        }
        NonlinearityCoefficientCommand exchange =
            new NonlinearityCoefficientCommand();
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (helper == null) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        // The write stops at whichever limit comes first. For example, with maximumTerms 8 and a
        // 5-element array, orders 0 to 4 are sent and no command goes out for orders 5 to 7. An
        // empty array sends nothing.
        for (int order = 0; order < maximumTerms && order < coeffs.length; order++) {
            exchange.setCoefficient(order, coeffs[order]);
            // A false result on any term ends the loop with an exception. Lower orders sent before
            // it are not undone.
            if (false == exchange.sendCommandToDevice(helper)) {
                throw new ProtocolException("Failed to write coeffcient " + order);
            }
        }
    }
    
}
