/*
 * Sends the same trigger mode command as its parent, but replaces the adapter's constant for
 * ON_DEMAND when shuttered mode is set. setShutteredMode must be called before transfer to take
 * effect. It defaults to false, which gives the parent's behaviour.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.TriggerModeAdapter;

/**
 * USB4000 variant of SetTriggerMode that sends a different constant
 * for ON_DEMAND when the shuttered mode is enabled.
 */
public class USB4KTriggerModeExchange extends TriggerModeExchange {


    public USB4KTriggerModeExchange(TriggerModeAdapter<Integer> protocolTriggerModes) {
        super(protocolTriggerModes);
    }
    
    
    public void setShutteredMode(boolean shuttered) {
        this.shuttered = shuttered;
    }
    

    @Override
    protected int getTriggerModeConstant() throws ProtocolException {
        
        Integer triggerModeConstant = this.triggerModeMap.getProtocolTriggerMode(this.triggerMode);
        
        // This check runs before the shuttered override, so ON_DEMAND must still be mapped by the
        // adapter even though its value is replaced when shuttered.
        if (null == triggerModeConstant) {
            throw new ProtocolException("Cannot use trigger mode " + this.triggerMode.toString() + " in this protocol");
        }
                
        // Shuttered ON_DEMAND is sent as trigger mode constant 3
        if ((triggerMode == TriggerMode.ON_DEMAND) && (true == this.shuttered)) {
            triggerModeConstant = 3;
        }
        
        return triggerModeConstant;
    }
    
    
    private boolean shuttered = false;

}
