/*
 * Reads, writes and reports the maximum length of a device serial number by forwarding each call,
 * with the adapter's protocol and bus, to the vendor feature held by FeatureAdapter. Every method
 * first sets the shared error code to success. If the forwarded call throws, it logs the message
 * and sets a feature-error code instead. Callers therefore learn of a failure only by checking the
 * error code after each call.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.SerialNumberFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/**
 * Implementation of the {@link SerialNumberFeatureInterface} for OOI devices.  Specifically, calls the OOI implementation of the
 * feature after wrapping calls to handle exceptions.
 *
 */
public class OOISerialNumberFeatureAdapter extends FeatureAdapter<SerialNumberFeature> implements
		SerialNumberFeatureInterface {

    /**
     * Create a new instance.
     * @param feature the product feature with OOI-specific capabilities. 
     * @param protocol
     * @param bus
     * @param deviceInterface
     */
    public OOISerialNumberFeatureAdapter(SerialNumberFeature feature, Protocol protocol, Bus bus,
			DeviceInterfaceHelper deviceInterface) {
		super(feature, protocol, bus, deviceInterface);
	}

	@Override
    public int getMaximumSerialNumberLengthBytes() {
        // The thread check sits before the try, so anything it raises is not turned into an error
        // code.
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getMaximumSerialNumberLengthBytes(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // A failure also returns 0, so a 0 means nothing unless the error code is still
            // success.
            return 0;
        }
    }

    @Override
    public synchronized String readSerialNumber() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.readSerialNumber(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // An empty string stands for failure; only the error code tells it apart from a device
            // that really reports an empty serial number.
            return "";
        }
    }

    @Override
    public void writeSerialNumber(String newSerialNumber) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // No result comes back, so the error code is the only sign of whether the feature
            // accepted the write.
            feature.writeSerialNumber(protocol, bus, newSerialNumber);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }
}
