package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.common.buses.usb.USBTransferHelper;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.util.List;

public class BlazeUSB extends OOIUSBInterface {
    
    protected USBTransferHelper helper;
    
    public BlazeUSB() {
        productID = 8195;
        
        clearHelpers();
        
        // Every transfer uses this helper, since getHelper ignores the hints. It sends on endpoint
        // 1 and receives on 129, padded to the device's 4-byte words.
        helper = new BlazeUSBTransferHelper(usb, 1, 129);
    }
    
    public TransferHelper getHelper(List<ProtocolHint> hints) {
        return helper;
    }
}
