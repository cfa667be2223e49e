package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * This class represents a Bluetooth Enable Command
 */
public class BluetoothEnableCommand extends OBPCommandImpl {

    /**
     * Creates a new instance of BluetoothEnableCommand
     *
     */
    public BluetoothEnableCommand() {
        super(0x00000f10);
        hints.add(new OBPControlHint());
        // Defaults the payload to 0x00, so sending this command without calling the setter turns
        // Bluetooth off. The setter is final, so this constructor call cannot reach a subclass
        // override.
        setBluetoothEnable(false);
    }
    /**
     * ONLY DO THIS IF YOU KNOW WHAT YOU ARE DOING.
     *
     * @param bluetoothEnable - Turns on and off the embedded bluetooth hardware.
     */
    public final void setBluetoothEnable(boolean bluetoothEnable) {
        payload = new byte[]{ (bluetoothEnable ? (byte) 0x01 : (byte) 0x00) };
    }

}
