/*
 * Product 4114 builds its helpers in open rather than in the constructor, because the spectrum
 * helper depends on the packet size of the opened device. Control always uses the standard helper
 * on an FPGA endpoint map.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

import java.io.IOException;

public class HR4000USB extends OOIUSBInterface {
    
    public HR4000USB() {
        productID = 4114;
    }
    
    public void open(DeviceLocator location) throws IOException {
        super.open(location);

        OOIControlHint controlHint = new OOIControlHint();
        OOISpectrumHint spectrumHint = new OOISpectrumHint();

        OOIUSBFPGAEndpointMap endpointMap = new OOIUSBFPGAEndpointMap();

        clearHelpers();
        addHelper(controlHint, new OOIUSBControlTransferHelper(usb, endpointMap));

        int maxPacketSize = usb.getMaxPacketSize();
        
        // A max packet size above 64 bytes, such as 512, selects the 4000-series spectrum helper;
        // 64 or less keeps the standard one.
        if (maxPacketSize > 64 /* bytes */) {
            addHelper(spectrumHint, new OOIUSB4000SpectrumTransferHelper(usb, endpointMap));
        } else {
            addHelper(spectrumHint, new OOIUSBSpectrumTransferHelper(usb, endpointMap));
        }
        
        usb.clearStall(endpointMap.getLowSpeedInEP());
        usb.clearStall(endpointMap.getHighSpeedInEP());
        // Unlike the other FPGA devices here, the second high-speed in endpoint is also cleared.
        usb.clearStall(endpointMap.getHighSpeedIn2EP());
        usb.clearStall(endpointMap.getLowSpeedOutEP());
    }
}
