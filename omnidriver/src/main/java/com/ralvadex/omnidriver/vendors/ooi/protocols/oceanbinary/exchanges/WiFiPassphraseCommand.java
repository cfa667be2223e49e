/*
 * Sets the WiFi passphrase of one interface: setPassphrase puts the interface index byte in front
 * of the passphrase bytes and sends the result through the helper at once.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.WiFiPassphrase;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class WiFiPassphraseCommand extends OBPCommandImpl {

    public WiFiPassphraseCommand() {
        super(0x0973);
        hints.add(new OBPControlHint());
    }
    
    public void setPassphrase(TransferHelper helper, int intfIndex, WiFiPassphrase passphrase) throws ProtocolException {
        byte[] pp = passphrase.getPassphrase();
        // The payload is one byte longer than the passphrase, so an 8-byte passphrase gives 9
        // bytes, with the index first.
        byte[] command = new byte[pp.length + 1];
        command[0] = (byte)intfIndex;
        System.arraycopy(pp, 0, command, 1, pp.length);
        payload = command;
        sendCommandToDevice(helper);
        
    }

}
