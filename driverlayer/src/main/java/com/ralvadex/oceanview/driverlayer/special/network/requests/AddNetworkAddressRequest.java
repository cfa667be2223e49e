/*
 * Builds a request to add an address to an interface chosen by index, with the action fixed to
 * ADD_NETWORK_ADDRESS. The constructor is protected, so callers create the nested IPv4 form, which
 * fixes the protocol and carries the subnet address to add.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4SubnetAddress;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkProtocol;

public abstract class AddNetworkAddressRequest extends InterfaceIndexRequest {

    protected NetworkProtocol protocol;

    protected AddNetworkAddressRequest(NetworkProtocol proto) {
        super(NetworkRequest.ADD_NETWORK_ADDRESS);
        this.protocol = proto;
    }

    public NetworkProtocol getNetworkType () { return protocol; }

    public static class IPv4 extends AddNetworkAddressRequest {

        private final IPv4SubnetAddress ipv4Addr;

        public IPv4(IPv4SubnetAddress addr) {
            super(NetworkProtocol.IPv4);
            ipv4Addr = addr;
        }

        public IPv4SubnetAddress getIPv4Address () { return ipv4Addr; }
    }

}
