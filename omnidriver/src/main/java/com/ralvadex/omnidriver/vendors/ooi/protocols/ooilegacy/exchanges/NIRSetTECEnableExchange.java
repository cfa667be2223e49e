package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Enables/disables the TEC1 controller on the device.
 */
public class NIRSetTECEnableExchange extends SetTECEnableExchange 
{
    public NIRSetTECEnableExchange()
    {
        hints.add(new OOIControlHint());
        buffer = new byte[3];
        length = 3;
        direction = TransferDirection.TO_DEVICE;
        checkBufferSize();
        // Command 11 is followed by a 16-bit value low byte first, zero until setTECEnable is
        // called.
        buffer[0] = 11;
        buffer[1] = 0;
        buffer[2] = 0;
    }

    /**
     * Enables/disables the TEC1 controller on the device.
     * @param enableState TEC1 enable state, true is enabled.
     */
    public void setTECEnable(boolean enableState)
    {
        byte tmp;

        if (enableState)
        {
            tmp = 1;
        }
        else
            tmp = 0;
        // This only updates the buffer; the device sees the change when the transfer next runs.
        buffer[1] = ByteRoutines.getLowByte(tmp);
        buffer[2] = ByteRoutines.getHighByte(tmp);
    } 
}
