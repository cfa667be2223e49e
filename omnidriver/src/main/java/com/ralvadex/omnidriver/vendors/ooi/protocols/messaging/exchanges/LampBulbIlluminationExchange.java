/*
 * An outbound transfer that sends one illumination command, serializing a
 * LampBulbIlluminationCommand into its buffer in the constructor, so the bytes are fixed at
 * construction.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.hints.MessagingControlHint;

public class LampBulbIlluminationExchange extends TransferImpl {
    
    
    public LampBulbIlluminationExchange(int moduleIndex, boolean enable) {
        hints.add(new MessagingControlHint());
        this.direction = TransferDirection.TO_DEVICE;
        
        LampBulbIlluminationCommand command = new LampBulbIlluminationCommand(moduleIndex, enable);
        this.buffer = command.toByteStream();
        this.length = this.buffer.length;
        
        // Runs only after buffer and length have both been set from the serialized 68-byte
        // command.
        this.checkBufferSize();
    }
}
