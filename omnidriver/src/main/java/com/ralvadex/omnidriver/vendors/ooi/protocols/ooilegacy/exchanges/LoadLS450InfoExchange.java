/*
 * Builds a one-byte, host-to-device control transfer whose buffer holds only the LoadLS450Info
 * instruction code and which carries a 200 ms sleep delay.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

/**
 * This exchange sends the single-byte LoadLS450Info instruction code to the device.
 */
public class LoadLS450InfoExchange extends TransferImpl
{

    public LoadLS450InfoExchange()
    {
        hints.add(new OOIControlHint());
        buffer = new byte[1];
        // Length matches the one-byte buffer, so only the instruction code goes to the device.
        length = 1;
        direction = TransferDirection.TO_DEVICE;
        checkBufferSize();
        buffer[0] = 0x26;
        setSleepDelay(200L);
    }
}
