/*
 * Request tagged SET_GATEWAY_ADDRESS for an indexed interface. The class is abstract, so callers
 * build the nested IPv4 form, which fixes the protocol and carries a plain IPv4 address rather
 * than the subnet address used when adding an address.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Address;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkProtocol;

abstract public class SetGatewayAddressRequest extends InterfaceIndexRequest {

    private final NetworkProtocol protocol;

    protected SetGatewayAddressRequest(NetworkProtocol proto) {
        super(NetworkRequest.SET_GATEWAY_ADDRESS);
        protocol = proto;
    }

    public NetworkProtocol getNetworkType() { return protocol; }

    public static class IPv4 extends SetGatewayAddressRequest {

        private final IPv4Address ipv4Addr;

        public IPv4(IPv4Address addr) {
            super(NetworkProtocol.IPv4);
            ipv4Addr = addr;
        }

        public IPv4Address getIPv4Address() { return ipv4Addr; }
    }

}
