/*
 * Exposes the network type reported by a NetworkFeature through NetworkFeatureInterface, passing
 * the adapter's protocol and bus to the feature. The single method resets the error code, reads
 * the type, and on failure logs the error and records ERROR_CODE_FEATURE_ERROR. It makes no
 * AWT-thread assertion before the device call.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.constants.NetworkType;
import com.ralvadex.omnidriver.api.features.NetworkFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.network.NetworkFeature;

//=============================================================================================================
public class OOINetworkFeatureAdapter extends FeatureAdapter<NetworkFeature>
        implements NetworkFeatureInterface {
//=============================================================================================================

    //-----------------------------------------------------------------------------------------------------------
    public OOINetworkFeatureAdapter(NetworkFeature feature, Protocol protocol, Bus bus,
            DeviceInterfaceHelper deviceInterface) {
    //-----------------------------------------------------------------------------------------------------------
        super(feature, protocol, bus, deviceInterface);
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public NetworkType getNetworkType() {
    //-----------------------------------------------------------------------------------------------------------
        try {
            // Every exception is caught, logged at severe level, and recorded as error code 6.
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The value is passed through unchanged. If the feature itself returns null, the
            // caller gets null with ERROR_CODE_SUCCESS, so the error code is what separates that
            // case from a failure.
            return feature.getNetworkType(protocol, bus);
        }
        catch (Exception ex) {
            // With no exception message, concatenation gives "WARNING: Internal Error: null".
            String error = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(error);
            // The code is set after logging, so the stored message and the log entry carry the
            // same text.
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);
        }
        // Unlike the other adapters here, the failure value is null. Callers must check for null,
        // or check the error code, before using the result.
        return (null);
    }
    
    //================================================================
}
//================================================================
