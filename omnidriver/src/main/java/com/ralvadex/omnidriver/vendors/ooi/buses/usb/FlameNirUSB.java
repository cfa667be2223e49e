/*
 * Product 4171 gets the FPGA endpoint layout. Its constructor pairs the spectrum and control hints
 * with helpers that share one map, and open clears stalls on three of that map's endpoints.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

import java.io.IOException;

public class FlameNirUSB extends OOIUSBInterface {
    public FlameNirUSB() {
        productID = 4171;

        OOIControlHint controlHint = new OOIControlHint();
        OOISpectrumHint spectrumHint = new OOISpectrumHint();

        OOIUSBFPGAEndpointMap endpointMap = new OOIUSBFPGAEndpointMap();

        clearHelpers();
        addHelper(spectrumHint, new OOIUSBSpectrumTransferHelper(usb, endpointMap));
        addHelper(controlHint, new OOIUSBControlTransferHelper(usb, endpointMap));
    }

    public void open(DeviceLocator location) throws IOException {
        super.open(location);

        // The map is built again because the constructor's map is local; the stall clears run
        // after super.open so they act on the opened device.
        OOIUSBFPGAEndpointMap endpointMap = new OOIUSBFPGAEndpointMap();

        usb.clearStall(endpointMap.getLowSpeedInEP());
        usb.clearStall(endpointMap.getHighSpeedInEP());
        usb.clearStall(endpointMap.getLowSpeedOutEP());
    }
}
