/*
 * Sets the WiFi mode of one interface: setWiFiMode builds a two-byte payload of interface index
 * and mode code and sends it immediately through the helper.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.constants.WiFiMode;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class WiFiModeCommand extends OBPCommandImpl {

    public WiFiModeCommand() {
        super(0x0971);
        hints.add(new OBPControlHint());
    }

    public void setWiFiMode(TransferHelper helper, int intfIndex, WiFiMode mode) throws ProtocolException {
        byte[] command = new byte[2];
        command[0] = (byte)intfIndex;
        // CLIENT maps to 0 and ACCESS_POINT to 1; any other enum value throws before payload or
        // the device is touched.
        switch (mode) {
        case CLIENT:
            command[1] = 0x00;
            break;
        case ACCESS_POINT:
            command[1] = 0x01;
            break;
        default:
            throw new ProtocolException("Unsupported WiFi mode: " + mode);
        }
        payload = command;
        sendCommandToDevice(helper);
    }
}
