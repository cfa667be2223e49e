/*
 * Every call goes through to the feature with the adapter's protocol and bus, and nothing is
 * cached, so each getter reads afresh. Each method first resets the error code to success, so
 * after a call it reflects only that call. On any exception it logs the message at severe level
 * and records the feature-error code with that message. All five methods are synchronized on the
 * adapter, so a set cannot interleave with a get on the same instance. Only the setter asserts
 * that it is not on the AWT event thread.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.AcquisitionDelayFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/**
 * Adapter class that wraps a AcquisitionDelayFeature.
 *
 */
public class OOIAcquisitionDelayFeatureAdapter extends FeatureAdapter<AcquisitionDelayFeature>
        implements AcquisitionDelayFeatureInterface {

    /**
     * The ExternalTriggerDelay methods map to the feature's AcquisitionDelay calls. Getters return
     * 0 on failure, which matches a genuine zero delay unless the error code is checked.
     */
    public OOIAcquisitionDelayFeatureAdapter(AcquisitionDelayFeature feature, Protocol protocol,
            Bus bus, DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    /**
     * The same as the constructor above, except that the primary feature descriptor is also handed
     * to the base class.
     */
    public OOIAcquisitionDelayFeatureAdapter(AcquisitionDelayFeature feature, Protocol protocol,
            Bus bus, DeviceInterfaceHelper deviceInterface, PrimaryFeatureDescriptor primary) {
        super(feature, protocol, bus, deviceInterface, primary);
    }

    /**
     * The increment, minimum and maximum are the bounds and step a caller has to respect on its
     * own before calling setExternalTriggerDelay.
     */
    @Override
    public synchronized int getExternalTriggerDelayIncrementMicroseconds() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getAcquisitionDelayIncrementMicroseconds(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return 0;
    }

    /**
     * A failed read returns 0, so a caller that trusts this value as an upper bound would allow no
     * delay above 0. Check the error code before using it.
     */
    @Override
    public synchronized int getExternalTriggerDelayMaximumMicroseconds() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getAcquisitionDelayMaximumMicroseconds(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return 0;
    }

    /**
     * As with the maximum, 0 is both a possible real minimum and the failure value.
     */
    @Override
    public synchronized int getExternalTriggerDelayMinimumMicroseconds() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getAcquisitionDelayMinimumMicroseconds(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return 0;
    }

    /**
     * This reads the delay from the device on every call rather than returning a value kept from
     * the last set.
     */
    @Override
    public synchronized int getExternalTriggerDelayMicroseconds() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getAcquisitionDelayMicroseconds(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return 0;
    }

    @Override
    public synchronized void setExternalTriggerDelay(int triggerDelay) {
        // The write goes over the bus, so it is refused on the AWT event thread.
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The delay is passed unchanged. This adapter does not clamp it to the minimum or
            // maximum, or round it to the increment.
            feature.setAcquisitionDelay(protocol, bus, triggerDelay);
        } catch (Exception ex) {
            // A failed write is only logged and recorded. Nothing is retried, and the device keeps
            // whatever delay it had.
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }
}
