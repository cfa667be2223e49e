/*
 * Sets up product 4100 with spectrum and control transfer helpers that share one legacy 2K
 * endpoint map, each keyed by its protocol hint. Open then clears stalls on the low-speed in,
 * high-speed in and low-speed out endpoints.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

import java.io.IOException;

public class ADC1000USBUSB extends OOIUSBInterface {
    public ADC1000USBUSB() {
        productID = 4100;

        OOIControlHint controlHint = new OOIControlHint();
        OOISpectrumHint spectrumHint = new OOISpectrumHint();

        OOIUSBLegacy2KEndpointMap endpointMap = new OOIUSBLegacy2KEndpointMap();

        clearHelpers();
        addHelper(spectrumHint, new OOIUSBSpectrumTransferHelper(usb, endpointMap));
        addHelper(controlHint, new OOIUSBControlTransferHelper(usb, endpointMap));
    }

    public void open(DeviceLocator location) throws IOException {
        super.open(location);
        
        // The constructor's map is a local, so a new one supplies the endpoint numbers; clearing
        // comes after super.open so it acts on the opened device.
        OOIUSBLegacy2KEndpointMap endpointMap = new OOIUSBLegacy2KEndpointMap();
        
        usb.clearStall(endpointMap.getLowSpeedInEP());
        usb.clearStall(endpointMap.getHighSpeedInEP());
        usb.clearStall(endpointMap.getLowSpeedOutEP());
    }
}
