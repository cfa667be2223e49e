/*
 * Extends the generic spectrometer adapter for STS devices with a baseline count read, plus
 * getting and setting the linear resolution mode and the spectrum mode. The pixel count is not
 * stored. getNumberOfPixels asks the device for the current resolution mode on each call and
 * returns that mode's pixel count. setResolutionMode calls the inherited
 * updateWavelengthsNanometers, so the wavelengths follow the new mode. Each method catches
 * exceptions, logs them, sets ERROR_CODE_FEATURE_ERROR and returns a default of 0, null or an
 * empty list. Some methods also treat a null from the feature as an error.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.constants.LinearResolutionMode;
import com.ralvadex.omnidriver.api.constants.SpectrumMode;
import com.ralvadex.omnidriver.api.features.OOISTSSpectrometerFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.STSSpectrometerFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

import java.util.ArrayList;
import java.util.List;

/**
 * STS spectrometer adapter that adds resolution and spectrum modes. Here the error code is set to
 * 0 only after the device call returns, and failures set it to 6.
 */
public class OOISTSSpectrometerFeatureAdapter extends OOISpectrometerFeatureAdapter<STSSpectrometerFeature>
       implements OOISTSSpectrometerFeatureInterface {

    public OOISTSSpectrometerFeatureAdapter(STSSpectrometerFeature feature,
            Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    public OOISTSSpectrometerFeatureAdapter(STSSpectrometerFeature feature,
            Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface,
                    PrimaryFeatureDescriptor primary ) {
        super(feature, protocol, bus, deviceInterface, primary);
    }

    /**
     * Declared final, so subclasses cannot replace it. Being synchronized, it shares this
     * adapter's monitor with getNumberOfPixels.
     */
    @Override
    public final synchronized double getBaselineCounts() {
        CodeEnforcement.assertNotAWTThread();
        try {
            double retval = feature.getBaselineCounts(protocol, bus); 
            // Set after the read, so if the read throws, the code goes straight from its old value
            // to ERROR_CODE_FEATURE_ERROR with no success in between.
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return retval;
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
            return 0;
        }
    }

    /**
     * Unlike getResolutionMode, this has no AWT-thread check. A null list from the feature is
     * returned as null with a success code, because only an exception leads to the empty list.
     */
    @Override
    public List<LinearResolutionMode> getResolutionModes() {
        try {
            List<LinearResolutionMode> retval = this.feature.getResolutionModes(
                    this.protocol, this.bus);
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return retval;
        } catch( Exception ex ) {
            String message = "WARNING: Internal error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
            // On failure this returns a new empty list, so callers never receive null from this
            // method.
            return new ArrayList<>();
        }
    }

    @Override
    public LinearResolutionMode getResolutionMode() {
        CodeEnforcement.assertNotAWTThread();
        try {
            LinearResolutionMode retval = feature.getResolutionMode(
                    this.protocol, this.bus);
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return retval;
        } catch( Exception ex ) {
            String message = "WARNING: Internal error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
            // On failure this returns null, so callers must check for it.
            return null;
        }
    }

    @Override
    public void setResolutionMode(LinearResolutionMode mode) {
        CodeEnforcement.assertNotAWTThread();
        try {
            // The wavelengths are refreshed only after the mode is accepted, because the pixel
            // count comes from the mode (see getNumberOfPixels). If the set throws, the refresh is
            // skipped and the error code becomes 6.
            this.feature.setResolutionMode(this.protocol, this.bus, mode);
            // If this refresh throws, the device has already taken the new mode, yet the error
            // code reports failure and no success is set.
            this.updateWavelengthsNanometers();
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        } catch( Exception ex ) {
            String message = "WARNING: Internal error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
        }
    }

    /**
     * Synchronized, but with no AWT-thread check, even though each call goes to the device.
     */
    @Override
    public synchronized int getNumberOfPixels() {
        try {
            // The mode is fetched fresh on every call rather than cached, so after
            // setResolutionMode this reflects the new setting.
            LinearResolutionMode mode = feature.getResolutionMode(
                    this.protocol, this.bus);
            // Success is set first and then overwritten when the mode is null, so a null mode ends
            // with ERROR_CODE_FEATURE_ERROR and 0 pixels.
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            if ( null == mode ) {
                String message = "WARNING: Internal error: null resolution";
                logger.severe(message);
                this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
                return 0;                
            } else {
                // The result is whatever the mode reports. For example, a mode whose
                // getPixelCount() gives 1024 makes this method return 1024.
                return mode.getPixelCount();
            }
        } catch( Exception ex ) {
            String message = "WARNING: Internal error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
            return 0;
        }        
    }

    @Override
    public List<SpectrumMode> getSpectrumModes() {
        try {
            List<SpectrumMode> modes = this.feature.getSpectrumModes(
                    this.protocol, this.bus);
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // A null list from the feature is turned into an empty list with error 6, so this
            // method never returns null.
            if (null != modes ) {
                return modes;
            } else  {
                String message = "WARNING: Internal error: null resolution";
                logger.severe(message);
                this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
                return new ArrayList<>();                
            }
        } catch( Exception ex ) {
            String message = "WARNING: Internal error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
            return new ArrayList<>();
        }
    }

    /**
     * This read has no AWT-thread check, unlike setSpectrumMode.
     */
    @Override
    public SpectrumMode getSpectrumMode() {
        try {
            SpectrumMode mode = this.feature.getSpectrumMode(
                    this.protocol, this.bus);
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // A null mode from the feature is also reported as error 6. The return is still null
            // in that case.
            if (null != mode ) {
                return mode;
            } else  {
                String message = "WARNING: Internal error: null resolution";
                logger.severe(message);
                this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
                return null;
            }
        } catch( Exception ex ) {
            String message = "WARNING: Internal error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
            return null;
        }
    }

    @Override
    public void setSpectrumMode(SpectrumMode mode) {
        CodeEnforcement.assertNotAWTThread();
        try {
            // The mode, including null, is passed straight to the feature. Only an exception from
            // the feature is reported, and nothing is refreshed afterward, unlike
            // setResolutionMode.
            this.feature.setSpectrumMode(this.protocol, this.bus, mode);
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        } catch( Exception ex ) {
            String message = "WARNING: Internal error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
        }
    }

}
