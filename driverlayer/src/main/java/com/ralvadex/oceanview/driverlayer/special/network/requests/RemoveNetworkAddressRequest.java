/*
 * Request tagged REMOVE_NETWORK_ADDRESS that removes one address, picked by its position, from an
 * indexed interface. The constructor is protected, so callers use the nested IPv4 form, which
 * fixes the protocol.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkProtocol;

public class RemoveNetworkAddressRequest extends InterfaceIndexRequest {

    private final NetworkProtocol protocol;
    /**
     * Set once at construction; no range check is made here.
     */
    private final int addressIndex;

    protected RemoveNetworkAddressRequest(NetworkProtocol proto, int addrIndex) {
        super(NetworkRequest.REMOVE_NETWORK_ADDRESS);
        this.protocol = proto;
        addressIndex = addrIndex;
    }

    public NetworkProtocol getNetworkType() { return protocol; }
    public int getAddressIndex() { return addressIndex; }

    public static class IPv4 extends RemoveNetworkAddressRequest {
        public IPv4(int index) { super(NetworkProtocol.IPv4, index); }
    }

}
