package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * This class represents a Bluetooth Set Timeout Command
 */
public class BluetoothSetTimeoutCommand extends OBPCommandImpl {

    /**
     * Creates a new instance of BluetoothSetTimeoutCommand
     *
     */
    public BluetoothSetTimeoutCommand() {
        super(0x00000f33);
    }

    /**
     * Sets the discovery timeout in seconds, sent as a little-endian 32-bit value.
     *
     * @param discoveryTimeoutSeconds
     */
    public void setDiscoveryTimeout(int discoveryTimeoutSeconds) {
        // Least significant byte first: 30 seconds (0x1E) becomes {0x1E, 0x00, 0x00, 0x00}, and
        // 300 (0x12C) becomes {0x2C, 0x01, 0x00, 0x00}.
        byte iData[] = new byte[4];
        iData[0] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(discoveryTimeoutSeconds));
        iData[1] = ByteRoutines.getHighByte(ByteRoutines.getLowWord(discoveryTimeoutSeconds));
        iData[2] = ByteRoutines.getLowByte(ByteRoutines.getHighWord(discoveryTimeoutSeconds));
        iData[3] = ByteRoutines.getHighByte(ByteRoutines.getHighWord(discoveryTimeoutSeconds));
        // Only prepares the payload; nothing is sent here.
        payload = iData;
    }

}
