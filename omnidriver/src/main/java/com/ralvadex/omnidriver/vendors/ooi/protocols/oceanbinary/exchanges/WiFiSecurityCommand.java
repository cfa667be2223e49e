/*
 * Sets the WiFi security mode of one interface: setWiFiSecurityMode packs the interface index and
 * a mode code into two bytes and sends them through the helper.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.constants.WiFiSecurity;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class WiFiSecurityCommand extends OBPCommandImpl {

    public WiFiSecurityCommand() {
        super(0x0972);
        hints.add(new OBPControlHint());
    }
    
    public void setWiFiSecurityMode(TransferHelper helper, int intfIndex, WiFiSecurity mode) throws ProtocolException {
        byte[] command = new byte[2];
        command[0] = (byte)intfIndex;
        // OPEN maps to 0 and WPA2 to 1, matching the decoding in WiFiSecurityQuery; other enum
        // values throw before the device is contacted.
        switch (mode) {
        case OPEN:
            command[1] = 0x00;
            break;
        case WPA2:
            command[1] = 0x01;
            break;
        default:
            throw new ProtocolException("Unsupported WiFi security mode: " + mode);
        }
        payload = command;
        sendCommandToDevice(helper);
    }
}
