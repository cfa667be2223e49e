/*
 * Request tagged SET_WIFI_SSID; the SSID array is stored as passed, not copied.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

public class SetWiFiSSIDRequest extends InterfaceIndexRequest {

    private final byte[] ssid;

    public SetWiFiSSIDRequest(byte[] id) {
        super(NetworkRequest.SET_WIFI_SSID);
        ssid = id;
    }

    public byte[] getSSID() { return ssid; }

}
