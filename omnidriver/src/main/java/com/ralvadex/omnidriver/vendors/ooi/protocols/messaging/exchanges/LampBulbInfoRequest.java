/*
 * A request for one bulb's information sent to the lamp daemon, with a 34-byte payload whose first
 * two bytes are the module and bulb indexes and the rest zero.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.constants.LampMessageConstants;

public class LampBulbInfoRequest extends MessagingRequest {
    
    public LampBulbInfoRequest(int moduleIndex, int bulbIndex) {
        super(LampMessageConstants.LAMP_DAEMON_ID,
              LampMessageConstants.GET_BULB_INFO);
        byte[] payload = new byte[32 + 2];
        payload[0] = (byte)moduleIndex;
        payload[1] = (byte)bulbIndex;
        this.message.setPayload(payload);
    }
}
