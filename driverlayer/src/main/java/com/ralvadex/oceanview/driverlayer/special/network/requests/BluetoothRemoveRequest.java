/*
 * Bluetooth request tagged REMOVE_PAIR that names the paired device by MAC address; addr stays
 * null until setAddr is called.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.network.config.MACAddress;

public class BluetoothRemoveRequest extends BluetoothInterfaceRequest {

    private MACAddress addr;

    public BluetoothRemoveRequest() {
        super( BluetoothRequest.REMOVE_PAIR );
    }

    public MACAddress getAddr() { return addr; }

    public void setAddr(MACAddress addr) { this.addr = addr; }

}
