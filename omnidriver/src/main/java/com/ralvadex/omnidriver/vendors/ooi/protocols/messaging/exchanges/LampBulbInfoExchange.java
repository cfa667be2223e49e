/*
 * Reads a bulb-information reply from the device and turns it into a Data result. The constructor
 * sizes a receive buffer to LampBulbInfoResponse's read length of 96 bytes. transfer runs the base
 * transfer, parses that buffer as a LampBulbInfoResponse and copies the parsed values into a
 * LampBulbInfo.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.hints.MessagingControlHint;

public class LampBulbInfoExchange extends TransferImpl {
    
    
    public LampBulbInfoExchange() {
        hints.add(new MessagingControlHint());
        this.direction = TransferDirection.FROM_DEVICE;
        
        this.buffer = new byte[LampBulbInfoResponse.getReadLength()];
        this.length = this.buffer.length;
        
    }
    
    public Data transfer(TransferHelper helper) throws ProtocolException {
        // The base transfer's return value is not used; only the bytes in this.buffer are parsed,
        // and a header that does not parse throws IllegalArgumentException from the response
        // constructor.
        super.transfer(helper);
        
        LampBulbInfoResponse response = new LampBulbInfoResponse(this.buffer);
        
        return new LampBulbInfo(response);
    }
    
    /**
     * A detached copy of a parsed reply, taken field by field so the result no longer depends on
     * the response object.
     */
    public static class LampBulbInfo implements Data {
        
        
        private boolean variableIntensity;
        private boolean enabled;
        private int intensity;
        private int maxIntensity;
        private int minIntensity;
        private String bulbName;
        
        public LampBulbInfo(LampBulbInfoResponse response) {
            this.variableIntensity = response.hasVariableIntensity();
            this.enabled = response.isEnabled();
            this.intensity = response.getIntensity();
            this.maxIntensity = response.getMaximumIntensityCounts();
            this.minIntensity = response.getMinimumIntensityCounts();
            this.bulbName = response.getBulbName();
        }
        
        public boolean hasVariableIntensity() {return this.variableIntensity;}
        
        public boolean isEnabled() {return this.enabled;}
        
        public int getIntensity() {return this.intensity;}
        
        public int getMaximumIntensityCounts() {return this.maxIntensity;}
        
        public int getMinimumIntensityCounts() {return this.minIntensity;}
        
        public String getBulbName() {return this.bulbName;}
        
        /**
         * The result holds only scalar settings and a name, and reports zero dimensions.
         */
        public int getNumberOfDimensions() {return 0;}
        
    }
}
