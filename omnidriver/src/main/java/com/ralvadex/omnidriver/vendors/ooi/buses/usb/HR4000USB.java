/*
 * After the base USB open, registers a control helper and then chooses the spectrum transfer
 * helper by packet size and platform: the 4000-style helper when the maximum packet size is over
 * 64 bytes or on Linux, else the generic one. Once the helpers are in place, it clears stalls on
 * four endpoints taken from the same endpoint map the helpers use.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;
import com.ralvadex.ooiutils.system.OSInformation;

import java.io.IOException;

/**
 * A driver for HR4000 devices using USB communication.
 */
public class HR4000USB
extends OOIUSBInterface {

    /**
     * Construct.
     */
    public HR4000USB() {
        super();
        // Assigned after super() so it overrides any value the base constructor set.
        productID = 0x1012;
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
        // One map instance is shared by both helpers and the stall clearing, so all of them
        // address the same endpoints.
        OOIUSBFPGAEndpointMap endpointMap = new OOIUSBFPGAEndpointMap();
        // Drops whatever helpers super.open registered, so only the two added below serve these
        // hints.
        clearHelpers();
        addHelper(
            controlHint,
            new OOIUSBControlTransferHelper(usb, endpointMap)
                  );
        // For example, a maximum packet size of 512 picks the 4000-style helper on any OS, while
        // 64 picks it only on Linux and the generic helper elsewhere.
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
        // clear any stall on the device's endpoints
        usb.clearStall(endpointMap.getLowSpeedInEP());
        usb.clearStall(endpointMap.getHighSpeedInEP());
        usb.clearStall(endpointMap.getHighSpeedIn2EP());
        usb.clearStall(endpointMap.getLowSpeedOutEP());
    }
}
