/*
 * Adds a target interface index to a network request; it stays 0 until setInterfaceIndex is
 * called, with no range check.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

abstract public class InterfaceIndexRequest extends NetworkInterfaceRequest {

    protected int interfaceIndex;

    protected InterfaceIndexRequest(NetworkRequest req) {
        super(req);
    }

    public int getInterfaceIndex() { return interfaceIndex; }

    public void setInterfaceIndex(int index) { this.interfaceIndex = index; }

}
