/*
 * Enable request tagged SET_DHCP_ENABLE for an indexed interface; the protected constructor leaves
 * the nested IPv4 form, which fixes the protocol, as the way to build one.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkProtocol;

public abstract class DHCPEnableRequest extends ProtocolEnableByIndex {

    protected DHCPEnableRequest(NetworkProtocol proto) {
        super(NetworkRequest.SET_DHCP_ENABLE, proto);
    }

    public static class IPv4 extends DHCPEnableRequest {
        public IPv4() { super(NetworkProtocol.IPv4); }
    }

}
