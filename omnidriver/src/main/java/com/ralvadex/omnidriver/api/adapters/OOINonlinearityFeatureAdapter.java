/*
 * Exposes a device's nonlinearity coefficient tables, addressed by calibration index, by passing
 * each call to the wrapped feature with the adapter's protocol and bus. Every method resets the
 * error code to ERROR_CODE_SUCCESS, and if the feature throws it logs the message at severe level,
 * sets ERROR_CODE_FEATURE_ERROR with that message and returns a default instead of propagating.
 * The adapter keeps no state of its own and does not check any calibration index it receives, so
 * range checks are left to the feature.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.NonlinearityFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.nonlinearity.NonlinearityCoefficientFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/**
 * Adapter for nonlinearity coefficients, addressed by calibration index. The count methods return
 * 0 on failure, which looks the same as "no calibrations" unless the error code is checked.
 */
public class OOINonlinearityFeatureAdapter extends FeatureAdapter<NonlinearityCoefficientFeature> implements NonlinearityFeatureInterface {

    public OOINonlinearityFeatureAdapter(NonlinearityCoefficientFeature feature,
            Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    @Override
    public int getNumberOfNonlinearityCalibrations() {
        try {
            // Resetting before the call means a success after an earlier failure leaves no stale
            // error behind.
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getNumberOfNonlinearityCalibrations(this.protocol, this.bus);
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);  
            return 0;
        }
    }

    @Override
    public int getNumberOfNonlinearityCoefficients(int index) {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The index is forwarded unchecked. An index at or above
            // getNumberOfNonlinearityCalibrations() is left to the feature, and any exception it
            // throws becomes a 0 result.
            return feature.getNumberOfNonlinearityCoefficients(this.protocol, this.bus, index);
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);  
            return 0;
        }
    }

    /**
     * Only this method in the adapter is synchronized, so two reads through the same adapter run
     * one after the other.
     */
    @Override
    public synchronized double[] readNonLinearityCoefficients(int index ) {
        // The thread check sits before the try, so whatever it throws is not caught and does not
        // become an error code.
        CodeEnforcement.assertNotAWTThread();
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.readNonlinearityCoefficients(this.protocol, this.bus, index);
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);  
            // An empty array on failure lets a loop over the result simply do nothing. Without the
            // error code, it cannot be told apart from a calibration that has no coefficients.
            return new double[0];
        }
    }

    @Override
    public void writeNonLinearityCoefficients(int index, double[] coeffs) {
        CodeEnforcement.assertNotAWTThread();
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The coeffs array is handed to the feature as it is. The adapter neither copies it
            // nor compares its length with getNumberOfNonlinearityCoefficients(index).
            feature.writeNonlinearityCoefficients(this.protocol, this.bus, index, coeffs);
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);  
        }        
    }

}
