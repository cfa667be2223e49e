package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * This exchange corresponds to the OOI <code>_controlVariable</code> command, which sets the 
 * gain for the NIR spectrometer.  The enable state is written as a 16-bit value into the
 * second and third bytes of <code>this.buffer</code>, low byte first.
 *   
 */
public class NIRSetHighGainExchange extends SetHighGainExchange
{
    public NIRSetHighGainExchange()
    {
        hints.add(new OOIControlHint());
        buffer = new byte[3];
        length = 3;
        direction = TransferDirection.TO_DEVICE;
        checkBufferSize();
        // Byte 0 is the command; bytes 1 and 2 hold a 16-bit value low byte first, starting at
        // zero.
        buffer[0] = 12;     
        buffer[1] = 0;
        buffer[2] = 0;
    }

    /**
     * Sets or clears the least significant bit in the second byte
     * of <code>this.buffer</code>.  Overrides SetHighGainExchange.setHighGainEnable
     * @see com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.SetHighGainExchange#setHighGainEnable(boolean)
     * 
     */
    public void setHighGainEnable(boolean enableState)
    {
        byte tmp;
        
        if (enableState)
        {
            tmp = 1;
        }
        else
            tmp = 0;
        // This only updates the buffer; nothing is sent until the transfer runs. The value is only
        // ever 0 or 1.
        buffer[1] = ByteRoutines.getLowByte(tmp);
        buffer[2] = ByteRoutines.getHighByte(tmp);
    }
        

}
