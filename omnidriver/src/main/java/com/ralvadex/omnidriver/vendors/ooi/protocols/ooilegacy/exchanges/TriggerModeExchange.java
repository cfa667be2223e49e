/*
 * Builds and sends a three-byte control command to the device that sets its trigger mode. The
 * caller picks a mode with setTriggerMode. transfer then asks the adapter given at construction
 * for this protocol's integer for that mode, writes the command byte and that integer's two bytes
 * into the buffer, and hands off to the inherited transfer. A mode the adapter maps to null fails
 * with ProtocolException before anything is sent. Because triggerMode starts as UNDEFINED, calling
 * transfer without a mode only works if the adapter maps UNDEFINED.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.TriggerModeAdapter;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Sends the Set Trigger Mode command to the device.
 */
public class TriggerModeExchange extends TransferImpl {

    
    public TriggerModeExchange(TriggerModeAdapter<Integer> protocolTriggerModes) {
        
        this.triggerModeMap = protocolTriggerModes;
        
        this.hints.add(new OOIControlHint());
        
        this.buffer = new byte[3];
        this.length = 3;
        this.direction = TransferDirection.TO_DEVICE;
        
        this.checkBufferSize();
    }
    
    
    public void setTriggerMode(TriggerMode triggerMode) {

        this.triggerMode = triggerMode;
    }
    
    
    @Override
    public Data transfer(TransferHelper helper) throws ProtocolException {
        
        // The lookup runs before any buffer byte is written, so an unmapped mode throws and leaves
        // the previous buffer contents untouched.
        int triggerModeConstant = this.getTriggerModeConstant();
        
        this.buffer[0] = 0x0a;
        // Only the two bytes of the constant's low word are sent, with the getLowByte result first
        // and the getHighByte result second.
        this.buffer[1] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(triggerModeConstant));
        this.buffer[2] = ByteRoutines.getHighByte(ByteRoutines.getLowWord(triggerModeConstant));
        
        return super.transfer(helper);
    }
    
    
    protected int getTriggerModeConstant() throws ProtocolException {
        
        Integer triggerModeConstant = this.triggerModeMap.getProtocolTriggerMode(this.triggerMode);
        
        if (null == triggerModeConstant) {
            throw new ProtocolException("Cannot use trigger mode " + this.triggerMode.toString() + " in this protocol");
        }
        
        return triggerModeConstant;
    }
    
    
    protected TriggerMode triggerMode = TriggerMode.UNDEFINED;
    
    protected TriggerModeAdapter<Integer> triggerModeMap;
}
