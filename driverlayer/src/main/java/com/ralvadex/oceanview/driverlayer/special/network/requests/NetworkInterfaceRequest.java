/*
 * Base for the network requests here: each subclass passes its NetworkRequest tag to the
 * constructor, and getAction returns that fixed tag.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;

abstract public class NetworkInterfaceRequest implements SpecialDeviceRequest {

    private final NetworkRequest action;

    protected NetworkInterfaceRequest(NetworkRequest req) {
        action = req;
    }

    public NetworkRequest getAction () { return action; }

}
