/*
 * Product 16640 sends every transfer, whatever hints are passed, through one plain USB helper that
 * writes to endpoint 1 and reads from 129; the anonymous subclass adds no behavior of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.common.buses.usb.USBTransferHelper;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.util.List;

public class BridgeUSB extends OOIUSBInterface {
    
    protected USBTransferHelper helper;
    
    public BridgeUSB() {
        productID = 16640;
        
        clearHelpers();
        
        helper = new USBTransferHelper(usb, 1, 129) {
            // no overrides necessary at this point.
        };
    }
    
    public TransferHelper getHelper(List<ProtocolHint> hints) {
        return helper;
    }
}
