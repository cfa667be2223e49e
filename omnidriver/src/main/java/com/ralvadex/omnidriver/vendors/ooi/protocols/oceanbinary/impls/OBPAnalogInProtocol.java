/*
 * Reads an analog input voltage from a device and configures an alternate pin, both over a given
 * bus. Each method gets a TransferHelper for its exchange's hints and throws
 * ProtocolBusMismatchException when the bus has none. The voltage read sends a generic query whose
 * exchange returns a double for the chosen input. The pin method stores the pin number and type on
 * a command before sending it.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AnalogInProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.GenericQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.SetAltPinCommand;

/**
 * Analog in protocol implementation.
 * 
 */
public class OBPAnalogInProtocol extends ProtocolHelperImpl implements AnalogInProtocolInterface {

    /**
     * Initialize this analog in protocol.
     */
    public OBPAnalogInProtocol() {
        // Set its super object to an OceanBinaryProtocol.
        super(new OceanBinaryProtocol());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getVoltageInVolts(Bus bus, int input) throws ProtocolException {
    	// Create the generic query exchange
        GenericQuery exchange = new GenericQuery(2637825);

        // Get a transfer helper for the respective bus and hints
        TransferHelper helper = bus.getHelper(exchange.getHints());
        // Without a helper the bus cannot carry this query, so the mismatch exception is thrown
        // before anything is sent.
        if (helper == null) {
          throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }

        // Send the request
        return exchange.getDoubleByInput(helper, input);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void configureAltPin(Bus bus, int pinNumber, int pinType) throws ProtocolException {
        SetAltPinCommand command = new SetAltPinCommand();

        TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }

        // Both values must be set before the send, because sendCommandToDevice transmits the
        // command's current configuration.
        command.setPinConfiguration(pinNumber, pinType);
        // The boolean result of the send is not checked here, so only exceptions signal failure.
        command.sendCommandToDevice(helper);
    }


}
