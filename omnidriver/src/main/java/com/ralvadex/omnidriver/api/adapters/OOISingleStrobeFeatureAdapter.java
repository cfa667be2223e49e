/*
 * Exposes per-output strobe timing (delay, width, enable flag and their limits) by forwarding each
 * call, with an output index, to the vendor strobe feature. Setters and current-value getters pass
 * the adapter's protocol and bus to the feature. The minimum, increment and cycle-maximum queries
 * pass the index alone, and the output count passes nothing. Each wrapped method resets the shared
 * error code to success, then on any exception logs the message, sets a feature-error code and
 * returns false or 0. Values are in microseconds and are passed on without range checks here.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.SingleStrobeFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/**
 * Implementation of the {@link SingleStrobeFeatureInterface} for an OOI spectrometer.  Specifically, call the OOI implementation of the
 * feature while wrapping calls handling exceptions.
 *
 */
public class OOISingleStrobeFeatureAdapter extends FeatureAdapter<SingleStrobeFeature> implements
		SingleStrobeFeatureInterface {

    /**
     * Create a new instance.
     * @param feature the product feature with OOI-specific capabilities. 
     * @param protocol
     * @param bus
     * @param deviceInterface
     */
    public OOISingleStrobeFeatureAdapter(SingleStrobeFeature feature, Protocol protocol, Bus bus,
			DeviceInterfaceHelper deviceInterface) {
		super(feature, protocol, bus, deviceInterface);
	}

	@Override
    public int getNumberOfSingleStrobeOutputs() {
        // There is no try block and no error-code reset, so an exception from the feature reaches
        // the caller and the previous error code stays in place.
        return feature.getNumberOfSingleStrobeOutputs();
    }

    @Override
    public void setSingleStrobeDelayMicroseconds(int index, int delay) {
        // The thread check runs before the try, so whatever it raises escapes untranslated; the
        // same holds for the other two setters.
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Index and delay go to the feature unchecked; an out-of-range value shows up here
            // only if the feature throws, and then as FEATURE_ERROR.
            feature.setSingleStrobeDelayMicroseconds(protocol, bus, index, delay);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    @Override
    public void setSingleStrobeWidthMicroseconds(int index, int width) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setSingleStrobeWidthMicroseconds(protocol, bus, index, width);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    @Override
    public void setSingleStrobeEnable(int index, boolean enable) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setSingleStrobeEnable(protocol, bus, index, enable);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    @Override
    public boolean getSingleStrobeEnable(int index) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getSingleStrobeEnable(protocol, bus, index);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // False is returned both for a disabled output and for a failed read; only the error
            // code tells them apart.
            return false;
        }
    }

    @Override
    public int getSingleStrobeDelayMicroseconds(int index) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getSingleStrobeDelayMicroseconds(protocol, bus, index);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // 0 doubles as the failure value, so a caller must check the error code before
            // trusting a zero delay.
            return 0;
        }
    }

    @Override
    public int getSingleStrobeWidthMicroseconds(int index) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getSingleStrobeWidthMicroseconds(protocol, bus, index);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }

    @Override
    public int getSingleStrobeDelayMinimumMicroseconds(int index) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // No protocol or bus is passed; the limit is obtained from the feature with the index
            // alone.
            return feature.getSingleStrobeDelayMinimumMicroseconds(index);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }

    @Override
    public int getSingleStrobeWidthMinimumMicroseconds(int index) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getSingleStrobeWidthMinimumMicroseconds(index);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }

    @Override
    public int getSingleStrobeCycleMaximumMicroseconds(int index) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // A failure returns 0 as the maximum, so any range built from these limits must be
            // checked against the error code before use.
            return feature.getSingleStrobeCycleMaximumMicroseconds(index);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }

    @Override
    public int getSingleStrobeDelayIncrementMicroseconds(int index) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // On failure this returns 0. Code that rounds a delay to a multiple of this step must
            // check the error code first, or it divides by zero; with a step of 5, a delay of 37
            // rounds down to 35.
            return feature.getSingleStrobeDelayIncrementMicroseconds(index);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }

    @Override
    public int getSingleStrobeWidthIncrementMicroseconds(int index) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Same failure rule as the delay increment: a 0 here must not be used as a divisor or
            // step without first checking the error code.
            return feature.getSingleStrobeWidthIncrementMicroseconds(index);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }
}
