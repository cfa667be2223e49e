/*
 * Opens the device through the base USB interface and then replaces its helpers: one control
 * helper, and a spectrum helper picked by packet size and OS. A maximum packet size over 64 bytes,
 * or running on Linux, selects the 4000-style spectrum helper; otherwise the generic helper is
 * used. Unlike the HR4000 variant, no endpoint stalls are cleared after open.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;
import com.ralvadex.ooiutils.system.OSInformation;

import java.io.IOException;

/**
 * A driver for USB4000 device using USB communication.
 */
public class USB4000USB
extends OOIUSBInterface {

    /**
     * Construct.
     */
    public USB4000USB() {
        super();
        // Set after super() so it replaces any product ID the base constructor assigned.
        productID = 0x1022;
    }

    /**
     * @inheritDoc
     */
    public void open(DeviceLocator location)
    throws IOException
    {
        super.open(location);

        OOIControlHint      controlHint   = new OOIControlHint();
        OOISpectrumHint     spectrumHint  = new OOISpectrumHint();
        OOIUSBFPGAEndpointMap endpointMap = new OOIUSBFPGAEndpointMap();
        // Removes the helpers super.open installed, leaving only the two registered below.
        clearHelpers();
        addHelper(
            controlHint,
            new OOIUSBControlTransferHelper(usb, endpointMap)
                  );
        // For example, a packet size of 64 on a non-Linux system falls through to the generic
        // spectrum helper.
        int maxPacketSize = usb.getMaxPacketSize();
        if (maxPacketSize > 64) {
            addHelper(
                spectrumHint,
                new OOIUSB4000SpectrumTransferHelper(usb, endpointMap)
                     );
        } else if (OSInformation.isLinux()) {
            addHelper(
                spectrumHint,
                new OOIUSB4000SpectrumTransferHelper(usb, endpointMap)
                     );
        } else {
            addHelper(
                spectrumHint,
                new OOIUSBSpectrumTransferHelper(usb, endpointMap)
                     );
        }
    }

}
