/*
 * Adds a fixed protocol to an on/off interface-index request; subclasses supply both the action
 * tag and the protocol through the protected constructor.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkProtocol;

public class ProtocolEnableByIndex extends EnableByInterfaceIndexRequest {

    protected NetworkProtocol protocol;

    protected ProtocolEnableByIndex(NetworkRequest req, NetworkProtocol proto) {
        super(req);
        protocol = proto;
    }

    public NetworkProtocol getNetworkType() { return protocol; }
}
