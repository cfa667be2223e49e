package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.StrayLightFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.straylight.StrayLightCoefficientFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/**
 * Provides and implementation of {@link StrayLightFeatureInterface} on an OOI Spectrometer by passing 
 * through calls to the OOI-specific implementation of the interface.
 *
 */
public class OOIStrayLightFeatureAdapter extends FeatureAdapter<StrayLightCoefficientFeature> implements
		StrayLightFeatureInterface {

    /**
     * Create a new instance.
     * @param feature the product feature with OOI-specific capabilities. 
     * @param protocol
     * @param bus
     * @param deviceInterface
     */
    public OOIStrayLightFeatureAdapter(StrayLightCoefficientFeature feature, Protocol protocol, Bus bus,
			DeviceInterfaceHelper deviceInterface) {
		super(feature, protocol, bus, deviceInterface);
	}

	@Override
    public int getNumberOfStrayLightCalibrations() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // A failure returns 0. As the note below says, callers must not treat that as a valid
            // count.
            return feature.getNumberOfStrayLightCalibrations(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0; // 0 coefficient calibrations is actually an error condition, meaning device fault
        }
    }
    
	@Override
    public int getNumberOfStrayLightCoefficients(int calibrationIndex) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getNumberOfStrayLightCoefficients(protocol, bus, calibrationIndex);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }
    /**
     * Reads the stray light coefficients of the given calibration.
     * @return the coefficients, or an empty array on error
     */
    @Override
    public synchronized double[] readStrayLightCoefficients(int calibrationIndex) {
        // Device access must not run on the AWT event thread.
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.readStrayLightCoefficients(protocol, bus, calibrationIndex);
            
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // Failure returns an empty array, not null. Error code 6 holds the message.
            return new double[0]; // perhaps this should be an error condition
        }
    }

    /**
     * Writes the stray light coefficients of the given calibration.  Failures are reported
     * through the error code.
     * @param coefficients the coefficients to write
     */
    @Override
    public void writeStrayLightCoefficients(int calibrationIndex,double[] coefficients) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The coefficients are passed through without any null or length check here. Any
            // rejection by the feature appears only as error code 6.
            feature.writeStrayLightCoefficients(protocol, bus, calibrationIndex, coefficients);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }
}
