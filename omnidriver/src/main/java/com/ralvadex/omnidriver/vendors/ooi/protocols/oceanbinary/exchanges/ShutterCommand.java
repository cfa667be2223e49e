/*
 * Sends code 0x110610 with a one-byte payload, 1 for OPEN and 0 for CLOSED; any other state leaves
 * the payload as it was.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.features.ShutterFeatureInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * Commands the spectrometer to open or close the shutter.
 */
public class ShutterCommand extends OBPCommandImpl {

    public ShutterCommand() {
        super(0x110610); //set shutter

        hints.add(new OBPControlHint());
        // UNKNOWN takes the early return, so a new command keeps whatever payload the superclass
        // set until OPEN or CLOSED is chosen.
        setShutterState(ShutterFeatureInterface.ShutterState.UNKNOWN);
    }

    public final void setShutterState(ShutterFeatureInterface.ShutterState shutterState) {
        byte[] data = new byte[1];

        if (shutterState == ShutterFeatureInterface.ShutterState.OPEN) {
            data[0] = (byte)1;
        } else if (shutterState == ShutterFeatureInterface.ShutterState.CLOSED) {
            data[0] = (byte)0;
        } else {
            // No payload is written here, so the previous one stays.
            return;
        }

        payload = data;
    }
}
