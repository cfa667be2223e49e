/*
 * An outbound transfer that serializes one LampBulbSetIntensityCommand into its buffer at
 * construction, so the module, bulb and intensity are fixed once the object is built.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.hints.MessagingControlHint;

public class LampBulbSetIntensityExchange extends TransferImpl {
    
    
    public LampBulbSetIntensityExchange(int moduleIndex, int bulbIndex, int intensity) {
        hints.add(new MessagingControlHint());
        this.direction = TransferDirection.TO_DEVICE;
        
        LampBulbSetIntensityCommand command = new LampBulbSetIntensityCommand(moduleIndex, bulbIndex, intensity);
        this.buffer = command.toByteStream();
        this.length = this.buffer.length;
        
        // Runs after buffer and length hold the 72-byte serialized command.
        this.checkBufferSize();
    }
}
