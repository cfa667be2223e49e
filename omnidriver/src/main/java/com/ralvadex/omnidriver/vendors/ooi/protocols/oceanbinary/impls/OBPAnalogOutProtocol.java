/*
 * Drives a device's analog voltage output and alternate-pin setup over the Ocean Binary protocol.
 * Each call builds a new command, asks the bus for a TransferHelper that matches the command's
 * hints, and throws ProtocolBusMismatchException if the bus has none. Only then is the command
 * filled with the caller's values and sent through that helper. No state is kept between calls.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AnalogOutProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.AnalogOutCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.SetAltPinCommand;

public class OBPAnalogOutProtocol extends ProtocolHelperImpl implements AnalogOutProtocolInterface {

    public OBPAnalogOutProtocol() {
        super(new OceanBinaryProtocol());
    }

    @Override
    public void setVoltageOut(Bus bus, int output, double volts) 
    throws ProtocolException {
        AnalogOutCommand command = new AnalogOutCommand();
        // The hints come from the command itself, so the lookup picks a transfer path suited to
        // this kind of exchange. A null result means this bus cannot carry it.
        TransferHelper helper = bus.getHelper(command.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge the given protocol and bus.");
        }
        // Output index and volts are passed through without any range check here.
        command.setVoltage(output, volts);
        command.sendCommandToDevice(helper);
    }

    @Override
    public void configureAltPin(Bus bus, int pinNumber, int pinType) 
    throws ProtocolException {
        SetAltPinCommand command = new SetAltPinCommand();
        TransferHelper helper = bus.getHelper(command.getHints());
        if ( null == helper ) { 
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        command.setPinConfiguration(pinNumber, pinType);
        command.sendCommandToDevice(helper);
    }
}
