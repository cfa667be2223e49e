/*
 * Sends query code 0x0960 with a control hint, both fixed at construction, and wraps the device's
 * reply as a WiFiSSID; each call stores its own payload before querying.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.WiFiSSID;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class WiFiSSIDQuery extends OBPQueryImpl {

    public WiFiSSIDQuery() {
        super(0x0960);
        hints.add(new OBPControlHint());
    }

    /**
     * The interface index is sent as one byte; the whole reply, even an empty one, becomes the
     * WiFiSSID.
     */
    public WiFiSSID getWiFiSSID(TransferHelper helper, int intfIndex) throws ProtocolException {
        byte[] intfBytes = new byte[1];
        // The cast keeps only the low eight bits, so 256 is sent as 0 and -1 as 0xFF.
        intfBytes[0] = (byte)intfIndex;
        // queryDevice reads this field, so it must be set first.
        payload = intfBytes;
        byte[] result = queryDevice(helper);
        // A null reply becomes an exception, so callers never get null.
        if (null == result) {
            throw new ProtocolException("Did not get back a valid SSID.");
        }
        return new WiFiSSID(result);
    }
}
