/*
 * On/off request for an indexed interface, tagged SET_INTERFACE_ENABLE.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

public class InterfaceEnableRequest extends EnableByInterfaceIndexRequest {

    public InterfaceEnableRequest() {
        super(NetworkRequest.SET_INTERFACE_ENABLE);
    }

}
