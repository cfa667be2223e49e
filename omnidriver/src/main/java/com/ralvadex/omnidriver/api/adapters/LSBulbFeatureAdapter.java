/*
 * Wraps a bulb property feature so that its reads use the adapter's stored protocol and bus. On
 * any exception it logs the message at severe level, records the feature-error code with that
 * message and returns a fallback.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.BulbFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.bulb.BulbPropertyFeature;

import java.util.Map;

/**
 * Adapter class that wraps a BulbPropertyFeature.
 *
 */
public class LSBulbFeatureAdapter extends FeatureAdapter<BulbPropertyFeature>
        implements BulbFeatureInterface {

    public LSBulbFeatureAdapter(BulbPropertyFeature feature,
            Protocol protocol,
            Bus bus,
            DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    /**
     * Callers can tell a failed read from a successful one by the null result as well as by the
     * error code.
     */
    @Override
    public Map<String, String> getBulbProperties() {
        // Here the error code is reset outside the try.
        setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        try {
            return feature.getBulbProperties(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        // Unlike the other adapters, this returns null on failure, so callers must null-check the
        // map.
        return null;
    }

    /**
     * This only asks the feature and passes neither protocol nor bus, and unlike the set methods
     * there is no AWT-thread check. An empty string on failure looks the same as an empty
     * aggregate unless the error code is checked.
     */
    @Override
    public String getAggregate() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getAggregate();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return "";
    }
}
