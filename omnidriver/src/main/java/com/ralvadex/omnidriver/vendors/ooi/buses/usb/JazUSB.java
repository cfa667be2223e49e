/*
 * Binds product 8192's three protocol hints to helpers on fixed endpoints: spectrum reads from
 * 130, while control and messaging read from 129. Once the device is opened, stalls are cleared on
 * every endpoint used.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.common.buses.usb.USBTransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.hints.MessagingControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

import java.io.IOException;

public class JazUSB extends OOIUSBInterface {
    public JazUSB() {
        productID = 8192;

        OOIControlHint controlHint = new OOIControlHint();
        OOISpectrumHint spectrumHint = new OOISpectrumHint();
        MessagingControlHint messagingHint = new MessagingControlHint();

        clearHelpers();
        
        // Under USB addressing, 129 and 130 are IN endpoints 1 and 2, so spectrum and control
        // share OUT endpoint 1 but read from different pipes.
        addHelper(spectrumHint, new USBTransferHelper(usb, 1, 130) {
        });
        addHelper(controlHint, new USBTransferHelper(usb, 1, 129) {
        });
        addHelper(messagingHint, new JazUSBMessagingTransferHelper(usb, 8, 129));
    }

    public void open(DeviceLocator location) throws IOException {
        super.open(location);

        usb.clearStall(1);
        usb.clearStall(8);
        usb.clearStall(129);
        usb.clearStall(130);
    }
}
