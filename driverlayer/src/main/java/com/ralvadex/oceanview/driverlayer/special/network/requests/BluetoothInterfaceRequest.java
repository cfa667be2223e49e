/*
 * Base for the Bluetooth requests here: each subclass passes its BluetoothRequest tag to the
 * constructor, and getAction returns that same tag.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;

abstract public class BluetoothInterfaceRequest implements SpecialDeviceRequest {

    private final BluetoothRequest action;

    protected BluetoothInterfaceRequest(BluetoothRequest req) {
        action = req;
    }

    public BluetoothRequest getAction () { return action; }

}
