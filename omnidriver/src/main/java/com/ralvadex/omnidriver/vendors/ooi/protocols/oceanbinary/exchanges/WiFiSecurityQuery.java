/*
 * Reads the WiFi security mode of one interface: getSecurityMode sends the interface index as a
 * one-byte payload, queries the device and decodes the first reply byte.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.constants.WiFiSecurity;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class WiFiSecurityQuery extends OBPQueryImpl {

    public WiFiSecurityQuery() {
        super(0x0962);
        hints.add(new OBPControlHint());
    }

    public WiFiSecurity getSecurityMode(TransferHelper helper, int intfIndex) throws ProtocolException {
        byte[] intfBytes = new byte[1];
        intfBytes[0] = (byte)intfIndex;
        payload = intfBytes;
        byte[] result = queryDevice(helper);
        // Null or empty replies throw ProtocolException; only byte 0 is read, so extra bytes are
        // ignored.
        if ((null == result) || (1 > result.length)) {
            throw new ProtocolException("Did not get back a valid SSID.");
        }
        WiFiSecurity retval;
        // 0 decodes to OPEN and 1 to WPA2, the codes that WiFiSecurityCommand writes; any other
        // value throws.
        switch (result[0]) {
        case 0x00:
            retval = WiFiSecurity.OPEN;
            break;
        case 0x01:
            retval = WiFiSecurity.WPA2;
            break;
        default:
            throw new ProtocolException("Unsupported WiFi security mode: " + result[0]);
        }
        return retval;
    }
}
