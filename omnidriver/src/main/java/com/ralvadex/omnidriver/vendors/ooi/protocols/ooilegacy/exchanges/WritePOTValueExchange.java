package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

/**
 * The "write POT Value" exchange sends a slider value for a 
 * command-specified 'digi-pot' programmable resistor, or 
 * 'digital potentiometer.'
 * 
 *
 */
public class WritePOTValueExchange extends TransferImpl {


    public WritePOTValueExchange() {

        this.hints.add(new OOIControlHint());

        this.buffer = new byte[3];
        this.length = 3;
        this.direction = TransferDirection.TO_DEVICE;
        this.checkBufferSize();

        // Until setPOTValue is called, the message selects pot 0 with value 0.
        this.buffer[0] = 0x40;
        this.buffer[1] = 0x00;
        this.buffer[2] = 0x00;
        
        this.setSleepDelay(10);  // sleep for 10ms after doing this to give the
                                 // firmware time to finish what it has been told
    }
    
    

    /**
     * Both bytes are sent exactly as given, with no range check on pot number or value.
     */
    public void setPOTValue(byte potNumber, byte potValue) {

        this.buffer[1] = potNumber;
        this.buffer[2] = potValue;
    }
}
