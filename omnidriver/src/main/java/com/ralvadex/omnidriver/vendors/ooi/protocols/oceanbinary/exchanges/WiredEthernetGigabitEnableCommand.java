/*
 * Turns gigabit operation on or off for one interface by sending a two-byte payload, interface
 * index then flag, through the helper.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class WiredEthernetGigabitEnableCommand extends OBPCommandImpl {

    public WiredEthernetGigabitEnableCommand() {
        super(0x0930);
        hints.add(new OBPControlHint());
    }
    
    public void setGigabitEnable(TransferHelper helper, int intfIndex, boolean enable) throws ProtocolException {
        byte[] command = new byte[2];
        command[0] = (byte)intfIndex;
        // True is sent as 1 and false as 0, which is the encoding the matching query reads back.
        command[1] = (byte)(enable ? 0x01 : 0x00);
        payload = command;
        sendCommandToDevice(helper);
    }
}
