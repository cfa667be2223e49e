/*
 * Interface-index request tagged SET_WIFI_SECURITY carrying the security setting, fixed at
 * construction and returned unchanged by getWiFiSecurity.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiSecurity;

public class SetWiFiSecurityRequest extends InterfaceIndexRequest {

    private final WiFiSecurity wiFiSecurity;

    public SetWiFiSecurityRequest(WiFiSecurity security) {
        super(NetworkRequest.SET_WIFI_SECURITY);
        this.wiFiSecurity = security;
    }

    public WiFiSecurity getWiFiSecurity() { return wiFiSecurity; }

}
