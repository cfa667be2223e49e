/*
 * Request tagged SET_DHCP_BASE_ADDRESS for an indexed interface. The class is abstract, so callers
 * build the nested IPv4 form, which fixes the protocol and holds the subnet address given to its
 * constructor.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4SubnetAddress;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkProtocol;

public abstract class SetDhcpBaseAddressRequest extends InterfaceIndexRequest {

    private final NetworkProtocol protocol;

    protected SetDhcpBaseAddressRequest(NetworkProtocol proto) {
        super(NetworkRequest.SET_DHCP_BASE_ADDRESS);
        this.protocol = proto;
    }

    public NetworkProtocol getNetworkType () { return protocol; }

    public static class IPv4 extends SetDhcpBaseAddressRequest {

        private final IPv4SubnetAddress ipv4Addr;

        public IPv4(IPv4SubnetAddress addr) {
            super(NetworkProtocol.IPv4);
            ipv4Addr = addr;
        }

        public IPv4SubnetAddress getIPv4Address () { return ipv4Addr; }
    }

}
