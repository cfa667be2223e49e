/*
 * Exposes the device's network interfaces through the API, wrapping each one in
 * OOINetworkInterfaceFeatureAdapter. Each lookup asks the device over the stored protocol and bus
 * and builds a new wrapper, which in turn queries that interface's data link and networks, so
 * nothing is cached between calls. Errors become a logged message, an error code, and a -1 or null
 * result.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.NetworkInterfaceFeatureInterface;
import com.ralvadex.omnidriver.api.features.NetworkInterfaceProviderFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.network.NetworkInterfaceFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.network.NetworkInterfaceProviderFeature;

public class OOINetworkInterfaceProviderFeatureAdapter extends FeatureAdapter<NetworkInterfaceProviderFeature> 
        implements NetworkInterfaceProviderFeatureInterface {

    public OOINetworkInterfaceProviderFeatureAdapter(
            NetworkInterfaceProviderFeature feature,
            Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    @Override
    public int getNumberOfInterfaces() {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return this.feature.getNumberOfInterfaces(protocol, bus);
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);        
            return -1;
        }
    }

    @Override
    public NetworkInterfaceFeatureInterface getNetworkInterface(int intfIndex) {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            NetworkInterfaceFeature nifi = feature.getNetworkInterface(protocol, bus, intfIndex);
            // Each call builds a new wrapper, so two calls with the same index return distinct
            // objects.
            return new OOINetworkInterfaceFeatureAdapter(
                    nifi, protocol, bus, this.deviceInterface);
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);        
            return null;
        }
    }

    @Override
    public NetworkInterfaceFeatureInterface[] getAllNetworkInterfaces() {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The count is read once up front and interfaces are then fetched by index from 0 to
            // count minus one, so a count of 0 yields an empty array.
            int intfCount = this.feature.getNumberOfInterfaces(protocol, bus);
            NetworkInterfaceFeatureInterface[] retval = new OOINetworkInterfaceFeatureAdapter[intfCount];
            // A wrapper's constructor records its own query failures on that wrapper instead of
            // throwing, so such a failure keeps this loop running and leaves this adapter's error
            // code at success.
            for ( int i = 0; i < retval.length; ++i ) {
                NetworkInterfaceFeature nifi = feature.getNetworkInterface(protocol, bus, i);
                retval[i] = new OOINetworkInterfaceFeatureAdapter(
                        nifi, protocol, bus, this.deviceInterface);
            }
            return retval;
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);        
            // Any exception, including a negative count rejected by the array allocation, discards
            // the partly filled array.
            return null;
        }
    }

}
