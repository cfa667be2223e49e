/*
 * Adds an on/off flag to an interface-index request; the flag stays false until setEnabled is
 * called.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

public class EnableByInterfaceIndexRequest extends InterfaceIndexRequest {

    protected boolean enabled;

    protected EnableByInterfaceIndexRequest(NetworkRequest req) {
        super(req);
    }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean en) { enabled = en; }

}
