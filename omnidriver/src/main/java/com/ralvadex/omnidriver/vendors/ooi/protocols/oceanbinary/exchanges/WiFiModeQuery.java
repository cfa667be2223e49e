/*
 * Reads the WiFi mode of one interface: getWiFiMode sends the interface index as a one-byte
 * payload, queries the device and maps the first reply byte back to the enum.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.constants.WiFiMode;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class WiFiModeQuery extends OBPQueryImpl {

    public WiFiModeQuery() {
        super(0x0961);
        hints.add(new OBPControlHint());
    }

    public WiFiMode getWiFiMode(TransferHelper helper, int intfIndex) throws ProtocolException {
        byte[] intfBytes = new byte[1];
        intfBytes[0] = (byte)intfIndex;
        payload = intfBytes;
        byte[] result = queryDevice(helper);
        // A null or empty reply throws; bytes after the first are ignored.
        if ((null == result) || (1 > result.length)) {
            throw new ProtocolException("Did not get back a valid SSID.");
        }
        WiFiMode retval;
        // Decoding mirrors WiFiModeCommand: 0 is CLIENT, 1 is ACCESS_POINT, and any other byte,
        // negatives included, throws.
        switch (result[0]) {
        case 0x00:
            retval = WiFiMode.CLIENT;
            break;
        case 0x01:
            retval = WiFiMode.ACCESS_POINT;
            break;
        default:
            throw new ProtocolException("Unknown WiFi mode: " + result[0]);
        }
        return retval;
    }
}
