package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

/**
 * This exchange turns the device's LEDs on or off.  It sends a correctly 
 * formatted command to the device.
 */
public class LEDStatusExchange extends TransferImpl
{

    public LEDStatusExchange()
    {
        hints.add(new OOIControlHint());
        buffer = new byte[3];
        length = 3;
        direction = TransferDirection.TO_DEVICE;
        checkBufferSize();
        // Byte 1 carries the LED state; byte 2 stays zero.
        buffer[0] = 18;
        buffer[1] = 0;
        buffer[2] = 0;
        ledEnable = false;
    }
    
    /**
     * Sets whether the LEDs are on or not.
     * @param ledEnableIn The LEd state.
     */
    public void setLedEnable(boolean ledEnableIn)
    {
        this.ledEnable = ledEnableIn;
    }
    
    public Data transfer(TransferHelper helper) throws ProtocolException
    {
        
        // The state is copied into the buffer only here, so setLedEnable takes effect at the next
        // transfer, not when it is called.
        if (ledEnable)
            buffer[1] = 1;
        else
            buffer[1] = 0;

        return super.transfer(helper);

    }

    private boolean ledEnable = false;
    
}
