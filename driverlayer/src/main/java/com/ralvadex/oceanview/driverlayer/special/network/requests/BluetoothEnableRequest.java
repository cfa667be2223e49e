/*
 * Bluetooth request tagged ENABLE that carries one on/off flag, which stays false until setEnable
 * is called.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

public class BluetoothEnableRequest extends BluetoothInterfaceRequest {

    private boolean enable;

    public BluetoothEnableRequest() {
        super( BluetoothRequest.ENABLE );
    }

    public boolean isEnable() { return enable; }

    public void setEnable(boolean en) { enable = en; }

}
