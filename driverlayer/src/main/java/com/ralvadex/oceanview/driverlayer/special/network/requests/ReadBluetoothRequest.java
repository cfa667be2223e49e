/*
 * Bluetooth READ request holding a configuration created along with it; getConfiguration returns
 * that same instance on every call, so it is filled in place.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.network.config.BluetoothConfiguration;

public class ReadBluetoothRequest extends BluetoothInterfaceRequest {

    private final BluetoothConfiguration config = new BluetoothConfiguration();

    public ReadBluetoothRequest() {
        super( BluetoothRequest.READ );
    }

    public BluetoothConfiguration getConfiguration() { return config; }

}
