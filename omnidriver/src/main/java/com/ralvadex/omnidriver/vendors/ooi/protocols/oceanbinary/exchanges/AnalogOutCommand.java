/*
 * Builds a control-hinted analog output command whose payload is a channel byte followed by a
 * little-endian float voltage. setVoltage only fills the payload; it does not send it.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * Implement Analog Out Emission Command
 *
 */
public class AnalogOutCommand extends OBPCommandImpl {

    public AnalogOutCommand() {
        super(0x284011);
        hints.add(new OBPControlHint());
    }
    
    /*
     * 0x28 0x40 0x11 : 1 byte ch#, 4 bytes float
     */
    public void setVoltage(int pin, double value){
        byte[] data = new byte[5];
        // Only the low eight bits of pin are kept.
        data[0] = (byte)pin;
        // The value is narrowed to float first. For example, 1.0 has bits 0x3F800000 and goes out
        // as 00 00 80 3F.
        int raw = Float.floatToIntBits((float)value);
        data[1] = (byte)(raw & 0xff);
        data[2] = (byte)((raw >> 8) & 0xff);
        data[3] = (byte)((raw >> 16) & 0xff);
        data[4] = (byte)((raw >> 24) & 0xff);
        
        // Fill payload
        payload = data;
    }
}
