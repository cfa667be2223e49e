/*
 * On/off request for an indexed interface, tagged SET_DHCP_SERVER_ENABLE.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

public class SetDhcpServerEnableRequest extends EnableByInterfaceIndexRequest {

    public SetDhcpServerEnableRequest() {
        super(NetworkRequest.SET_DHCP_SERVER_ENABLE);
    }

}
