/*
 * Network READ request holding a list of interface configurations that is empty at construction;
 * getNetworkInterfaces returns the list itself rather than a copy, so entries added through it
 * show up on the request.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ReadConfigurationRequest extends NetworkInterfaceRequest {

    private final List<NetworkInterfaceConfiguration> interfaces = new ArrayList<>();

    public ReadConfigurationRequest() {
        super( NetworkRequest.READ);
    }

    public List<NetworkInterfaceConfiguration> getNetworkInterfaces () { return interfaces; }

}
