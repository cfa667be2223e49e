package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * This exchange corresponds to the OOI <code>_controlVariable</code> command, which sets the 
 * gain for the NIRQuest spectrometer.  It sets or clears the least significant bit in the third 
 * byte of <code>this.buffer</code>.
 * 
 * Procedure:
 * 
 *  1. Send command 0x6A, registerAddress = 0x44, registerValue = 0x00 sets low gain
 *  2. Send same command as above substituting registerValue=0x01 to set high gain
 *  3. All subsequence integrations will use the new gain setting
 * 
 */
public class NIRQuestSetHighGainExchange extends SetHighGainExchange
{
    public NIRQuestSetHighGainExchange()
    {
        hints.add(new OOIControlHint());
        buffer = new byte[4];
        length = 4;
        direction = TransferDirection.TO_DEVICE;
        checkBufferSize();
        // Byte 0 is the command and byte 1 the register; bytes 2 and 3 hold the register value low
        // byte first, with zero meaning low gain.
        buffer[0] = 0x6A;
        buffer[1] = 0x44;
        buffer[2] = 0x0;
        buffer[3] = 0x0;
    }

    /**
     * Sets or clears the least significant bit in the third 
     * byte of <code>this.buffer</code>.  Overrides 
     * SetHighGainExchange.setHighGainEnable
     * @see SetHighGainExchange#setHighGainEnable(boolean enableState)
     */
    public void setHighGainEnable(boolean enableState)
    {
        byte tmp;
        if (enableState)
        {
            tmp = 1;
        }
        else
        {
            tmp = 0;
        }
        // This only updates the buffer; the new gain reaches the device when this transfer next
        // runs. The value is only ever 0 or 1.
        buffer[2] = ByteRoutines.getLowByte(tmp);
        buffer[3] = ByteRoutines.getHighByte(tmp);
    }
    
}
