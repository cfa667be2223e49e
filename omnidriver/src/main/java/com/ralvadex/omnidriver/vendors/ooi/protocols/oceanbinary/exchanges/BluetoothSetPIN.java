package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.BluetoothPin;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * This class represents a BluetoothSetPin command
 */
public class BluetoothSetPIN extends OBPCommandImpl {

    /**
     * Creates a new instance of BluetoothSetPIN
     *
     */
    public BluetoothSetPIN() {
        super(0x00000f11);
        hints.add(new OBPControlHint());
    }

    /**
     * Sets the Bluetooth PIN on the device.
     * @param pin
     * @throws ProtocolException if something goes horribly wrong with the IO subsystem.
     */
    public void setPin(TransferHelper transferHelper, BluetoothPin pin) throws ProtocolException {
        // The PIN bytes are sent as they are, with no length or format check here. A null pin
        // throws before anything is sent.
        payload = pin.getPin();
        // Sent immediately, unlike the setter-style commands that only prepare a payload.
        sendCommandToDevice(transferHelper);
    }
    
}
