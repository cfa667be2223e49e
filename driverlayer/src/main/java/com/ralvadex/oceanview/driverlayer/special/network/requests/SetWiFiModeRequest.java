/*
 * Interface-index request tagged SET_WIFI_MODE carrying the WiFi mode, fixed at construction and
 * returned unchanged by getWiFiMode.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiMode;

public class SetWiFiModeRequest extends InterfaceIndexRequest {

    private final WiFiMode wiFiMode;

    public SetWiFiModeRequest(WiFiMode mode) {
        super(NetworkRequest.SET_WIFI_MODE);
        this.wiFiMode = mode;
    }

    public WiFiMode getWiFiMode() { return wiFiMode; }

}
