/*
 * Bluetooth request tagged DISCOVER that carries one flag, which stays false until setDiscover is
 * called.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

public class BluetoothDiscoverRequest extends BluetoothInterfaceRequest {

    private boolean discover;

    public BluetoothDiscoverRequest() {
        super( BluetoothRequest.DISCOVER );
    }

    public boolean isDiscover() { return discover; }

    public void setDiscover(boolean en) { discover = en; }

}
