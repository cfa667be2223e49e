/*
 * An outbound transfer wrapping a DispatchProtocolMessage whose destination and message type are
 * set at construction. Subclasses fill in the payload afterwards, and transfer serializes the
 * message only when called, so any change made to message before then is sent.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.hints.MessagingControlHint;

public class MessagingRequest extends TransferImpl {
    
    protected DispatchProtocolMessage message;
    
    public MessagingRequest(int to, int messageType) {
        hints.add(new MessagingControlHint());
        this.direction = TransferDirection.TO_DEVICE;
        this.message = new DispatchProtocolMessage();
        this.message.setTo(to);
        this.message.setMessageType(messageType);      
    }
    
    public Data transfer(TransferHelper helper) throws ProtocolException {
        // Rebuilt on every call, so buffer and length always match the current message.
        this.buffer = this.message.toByteStream();
        this.length = this.buffer.length;
        this.checkBufferSize();
        return super.transfer(helper);
    }
}
