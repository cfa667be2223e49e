/*
 * Reads, writes and deletes an irradiance calibration array and a collection-area value stored on
 * the device. In replies, each value is four bytes. The read methods pass each group of four to
 * ByteRoutines.makeDWord from the highest index down, then reinterpret the int as float bits and
 * widen it to double. hasIrradCal and hasCollectionArea call the matching read and turn a
 * ProtocolException into false. pixelCountMaximum is set once in the constructor and used in two
 * places: writeIrradCal cuts arrays down to it, and hasIrradCal requires exactly that many values.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.IrradCalProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IrradCalCollectionAreaCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IrradCalCollectionAreaQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IrradCalCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IrradCalQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Concrete protocol to expose apis for working with irradiance calibration and related data.
 */
public class OBPIrradCalProtocol extends ProtocolHelperImpl implements IrradCalProtocolInterface {
    /**
     * Upper bound on how many calibration values are written, and the exact length hasIrradCal
     * expects to read back.
     */
    private final int pixelCountMaximum;

    /**
     * Constructor loads in the concrete protocol to be used by this instance.
     */
    public OBPIrradCalProtocol(int maxPixelCount) {
        super(new OceanBinaryProtocol());
        pixelCountMaximum = maxPixelCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasIrradCal(Bus bus) throws ProtocolException {
        // A ProtocolException from the read gives false instead of being passed on to the caller.
        try {
            final double[] cal = readIrradCal(bus);
            // For example, with a maximum of 1024, a reply of 512 values gives false. A null or
            // empty reply gives length 0, which also fails unless the maximum is 0.
            if (null == cal || cal.length != pixelCountMaximum) return (false);
            return (true);
        }
        catch (ProtocolException pe) {
            return (false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double[] readIrradCal(Bus bus) throws ProtocolException {
        final IrradCalQuery irradCalQuery = new IrradCalQuery();
        final TransferHelper helper = bus.getHelper(irradCalQuery.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge the given protocol and bus.");
        }
        // Any helper mismatch has already thrown above, so this is the only transfer in the
        // method.
        final byte[] result = irradCalQuery.queryDevice(helper);
        // A null reply gives an empty array instead of an exception, so hasIrradCal sees length 0.
        if (null == result) return (new double[0]);
        // Integer division drops a trailing partial group. A 10-byte reply yields 2 values, and
        // bytes 8 and 9 are ignored.
        final double[] retval = new double[result.length/4];
        for (int i = 0; i < retval.length; i++) {
            // For i = 1 the bytes go in as indexes 7, 6, 5, 4.
            final int raw = ByteRoutines.makeDWord(
                result[(i*4)+3], result[(i*4)+2], result[(i*4)+1], result[(i*4)+0]);
            // The value is decoded as a 32-bit float, so the double holds only single precision.
            retval[i] = Float.intBitsToFloat(raw);
        }
        return (retval);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeIrradCal(Bus bus, double[] cal) throws ProtocolException {
        // A null array is rejected before the bus is consulted.
        if (null == cal) {
            throw new IllegalArgumentException("Cannot write a null irradiance calibration");
        }
        final IrradCalCommand command = new IrradCalCommand();
        final TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge the given protocol and bus.");
        }
        final double[] bounded;
        // Longer arrays are cut to the first pixelCountMaximum values. With a maximum of 1024, an
        // array of 1030 loses its last 6 values.
        if (cal.length > pixelCountMaximum) {
            bounded = new double[pixelCountMaximum];
            System.arraycopy(cal, 0, bounded, 0, pixelCountMaximum);
        }
        else {
            // Arrays of the maximum length or shorter are sent as the caller's own array, with no
            // copy and no padding.
            bounded = cal;
        }
        // The calibration must be set on the command before sendCommandToDevice, which transmits
        // whatever the command holds.
        command.setCalibration(bounded);
        command.sendCommandToDevice(helper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteIrradCal(Bus bus) throws ProtocolException {
        final IrradCalCommand command = new IrradCalCommand();
        final TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge the given protocol and bus.");
        }
        // Deleting reuses the write command class: first put it into delete mode, then send it.
        command.deleteCalibration();
        command.sendCommandToDevice(helper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasCollectionArea(Bus bus) throws ProtocolException {
        try {
            final double area = readCollectionArea(bus);
            // The negated test also returns false for NaN, zero and negative areas, not only for
            // values at or below zero.
            if (!(area > 0.0)) return (false);
            return (true);
        }
        catch (ProtocolException pe) {
            return (false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double readCollectionArea(Bus bus) throws ProtocolException {
        final IrradCalCollectionAreaQuery query = new IrradCalCollectionAreaQuery();
        final TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge the given protocol and bus.");
        }
        final byte[] result = query.queryDevice(helper);
        // Here a short or null reply is an error, unlike readIrradCal, which returns an empty
        // array. Any bytes after the first four are ignored.
        if (null == result || result.length < 4) {
            throw new ProtocolException("Unable to retrieve collection area from the device.");
        }
        // Uses the same byte order and float decoding as one calibration value.
        final int raw = ByteRoutines.makeDWord(result[3], result[2], result[1], result[0]);
        final double retval = Float.intBitsToFloat(raw);
        return (retval);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeCollectionArea(Bus bus, double area) throws ProtocolException {
        final IrradCalCollectionAreaCommand command = new IrradCalCollectionAreaCommand();
        final TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge the given protocol and bus.");
        }
        // The area must be stored on the command before it is sent.
        command.setCollectionArea(area);
        command.sendCommandToDevice(helper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteCollectionArea(Bus bus) throws ProtocolException {
        final IrradCalCollectionAreaCommand command = new IrradCalCollectionAreaCommand();
        final TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge the given protocol and bus.");
        }
        // Switches the command into delete mode; the send that follows carries the deletion to the
        // device.
        command.deleteCollectionArea();
        command.sendCommandToDevice(helper);
    }
}
