/*
 * On/off request tagged SET_MULTICAST_ENABLE for an indexed interface; the protected constructor
 * leaves the nested IPv4 and IPv6 forms as the way to build one, each fixing its protocol.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkProtocol;

public class SetMulticastEnableRequest extends ProtocolEnableByIndex {

    protected SetMulticastEnableRequest(NetworkProtocol proto) {
        super(NetworkRequest.SET_MULTICAST_ENABLE, proto);
    }

    public static class IPv4 extends SetMulticastEnableRequest {
        public IPv4() { super(NetworkProtocol.IPv4); }
    }

    public static class IPv6 extends SetMulticastEnableRequest {
        public IPv6() { super(NetworkProtocol.IPv6); }
    }

}
