/*
 * Reads the device's current integration time and its minimum, maximum and step size, and sets a
 * new integration time, all as long microsecond values. Each method builds a new exchange object:
 * one of IntegrationTimeQuery's nested Value, Minimum, Maximum or Increment types for reads, or
 * IntegrationTimeCommand for the write. It gets a TransferHelper from the bus using that object's
 * hints, throws ProtocolBusMismatchException when none is returned, then delegates. Calls are
 * independent. The only state kept is the protocol set in the constructor.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.IntegrationTimeProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IntegrationTimeCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IntegrationTimeQuery;

/**
 * Concrete protocol to get and set integration time values.
 */
public class OBPIntegrationTimeProtocol extends ProtocolHelperImpl implements IntegrationTimeProtocolInterface {
    /**
     * Constructor loads in the concrete protocol to be used by this instance.
     */
    public OBPIntegrationTimeProtocol() {
        // Hands a new OceanBinaryProtocol to the base class, one for each instance.
        super(new OceanBinaryProtocol());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getIntegrationTimeMicroseconds(Bus bus) throws ProtocolException {
        // The nested query type chooses the quantity: Value is the current setting, while Minimum,
        // Maximum and Increment are the device's limits.
        final IntegrationTimeQuery.Value query = new IntegrationTimeQuery.Value();
        // The helper is chosen from this query's hints, so each quantity could map to its own
        // helper on the bus.
        final TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
        }
        // Returned with no unit conversion; the query already yields microseconds.
        final long retval = query.getIntegrationTimeMicroseconds(helper);
        return (retval);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getIntegrationTimeMinimumMicroseconds(Bus bus) throws ProtocolException {
        // Minimum and Maximum use their own query types, so each call is a separate exchange with
        // the device.
        final IntegrationTimeQuery.Minimum query =
                                new IntegrationTimeQuery.Minimum();
        final TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
        }
        final long retval = query.getIntegrationTimeMinimumMicroseconds(helper);
        return (retval);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getIntegrationTimeMaximumMicroseconds(Bus bus) throws ProtocolException {
        final IntegrationTimeQuery.Maximum query =
                                new IntegrationTimeQuery.Maximum();
        final TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
        }
        // The maximum is returned unchanged, the same as the other getters.
        final long retval = query.getIntegrationTimeMaximumMicroseconds(helper);
        return (retval);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getIntegrationTimeIncrementMicroseconds(Bus bus) throws ProtocolException {
        // The increment is the step size queried from the device.
        final IntegrationTimeQuery.Increment query =
                            new IntegrationTimeQuery.Increment();
        final TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
        }
        final long retval = query.getIntegrationTimeIncrementMicroseconds(helper);
        return (retval);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIntegrationTimeMicroseconds(Bus bus, long integrationTimeMicroseconds) throws ProtocolException {
        // The value is not checked against the minimum, maximum or increment in this method. A
        // caller that wants a valid setting can read those three first and check against them.
        final IntegrationTimeCommand command = new IntegrationTimeCommand();
        final TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
        }
        // Sends the value as given in microseconds.
        command.setIntegrationTimeMicroseconds(helper, integrationTimeMicroseconds);
    }
}
