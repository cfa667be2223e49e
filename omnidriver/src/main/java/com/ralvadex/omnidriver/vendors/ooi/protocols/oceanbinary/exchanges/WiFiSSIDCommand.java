/*
 * Sets the SSID of one interface by sending a payload of the interface index followed by the SSID
 * bytes, in one call to setWiFISSID.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.WiFiSSID;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class WiFiSSIDCommand extends OBPCommandImpl {

    public WiFiSSIDCommand() {
        super(0x0970);
        hints.add(new OBPControlHint());
    }
    
    public void setWiFISSID(TransferHelper helper, int intfIndex, WiFiSSID id) throws ProtocolException {
        byte[] ssid = id.getSSID();
        // The length is the SSID length plus one, so a 5-byte SSID yields a 6-byte payload.
        byte[] command = new byte[ssid.length + 1];
        command[0] = (byte)intfIndex;
        System.arraycopy(ssid, 0, command, 1, ssid.length);
        payload = command;
        sendCommandToDevice(helper);
    }

}
