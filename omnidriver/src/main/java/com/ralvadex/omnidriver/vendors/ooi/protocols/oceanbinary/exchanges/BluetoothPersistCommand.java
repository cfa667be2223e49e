package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * This class represents a Bluetooth Persist Command
 */
public class BluetoothPersistCommand extends OBPCommandImpl {

    /**
     * ONLY DO THIS IF YOU KNOW WHAT YOU ARE DOING
     */
    public BluetoothPersistCommand() {
        // Takes no parameters; the message type alone identifies the command.
        super(0x00000fd0);
        hints.add(new OBPControlHint());
    }
}
