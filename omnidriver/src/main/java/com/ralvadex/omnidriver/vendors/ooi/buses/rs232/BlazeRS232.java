/*
 * Describes an RS232 bus offering seven baud rates from 4800 to 230400, defaulting to 115200; a
 * fresh attributes object is built on each getAttributes call.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.rs232;

import com.ralvadex.omnidriver.api.buses.BusAttributes;
import com.ralvadex.omnidriver.api.buses.RS232BusAttributes;
import com.ralvadex.omnidriver.common.buses.rs232.RS232Interface;

public class BlazeRS232 extends RS232Interface {
    public BlazeRS232() {
        super(true);
    }
    
    public BusAttributes getAttributes() {
        return new RS232BusAttributes(
                new int[] { 4800, 9600, 38400, 19200, 57600, 115200, 230400 }, 
                115200
        );
    }
}
