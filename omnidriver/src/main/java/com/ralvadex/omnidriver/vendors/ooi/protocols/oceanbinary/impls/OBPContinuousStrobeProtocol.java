/*
 * Controls a device's continuous strobe over the Ocean Binary protocol: switching it on or off and
 * setting its period and pulse width in microseconds. Each method first requires the output index
 * to be 0. It then looks up a TransferHelper from the command's hints and throws
 * ProtocolBusMismatchException if none exists. Finally it loads the value into a new command and
 * sends it. Period and width are separate commands, so changing both takes two transfers in
 * whatever order the caller makes them.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ContinuousStrobeProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ContinuousStrobeEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ContinuousStrobeSetPeriodCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ContinuousStrobeSetWidthCommand;

public class OBPContinuousStrobeProtocol 
extends ProtocolHelperImpl implements ContinuousStrobeProtocolInterface {

    public OBPContinuousStrobeProtocol() {
        super(new OceanBinaryProtocol());
    }

    @Override
    public void setContinuousStrobeEnable(Bus bus, int output, boolean enable) 
    throws ProtocolException {
        // Only output 0 is accepted. Checking it first means output 1 fails with ProtocolException
        // without any bus lookup.
        if (0 != output) {
            throw new ProtocolException("Invalid output index: " + output);
        }
        ContinuousStrobeEnableCommand command = new ContinuousStrobeEnableCommand();
        TransferHelper helper = bus.getHelper(command.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        // The command carries the flag, so it must be set before sendCommandToDevice. A disable is
        // sent exactly like an enable, with false as the value.
        command.setContinuousStrobeEnable(enable);
        command.sendCommandToDevice(helper);
    }

    @Override
    public void setContinuousStrobePeriodMicroseconds(Bus bus, int output, int microseconds) 
    throws ProtocolException {
        // The same single-output rule as setContinuousStrobeEnable applies, and it is checked
        // before the bus is touched.
        if (0 != output) {
            throw new ProtocolException("Invalid output index: " + output);
        }        
        ContinuousStrobeSetPeriodCommand command = new ContinuousStrobeSetPeriodCommand();
        TransferHelper helper = bus.getHelper(command.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        // The microseconds value gets no range check here. Zero or negative values reach the
        // command as given.
        command.setContinuousStrobePeriodMicroseconds(microseconds);
        command.sendCommandToDevice(helper);
    }

    @Override
    public void setContinuousStrobeWidth(Bus bus, int output, int microseconds) 
    throws ProtocolException {
        // The same single-output rule applies, checked before the helper lookup.
        if (0 != output) {
            throw new ProtocolException("Invalid output index: " + output);
        }        
        ContinuousStrobeSetWidthCommand command = new ContinuousStrobeSetWidthCommand();
        TransferHelper helper = bus.getHelper(command.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        // The interface method's microseconds parameter feeds the command's microseconds setter
        // unchanged. No conversion or range check happens here.
        command.setContinuousStrobeWidthMicroseconds(microseconds);
        command.sendCommandToDevice(helper);
    }
}
