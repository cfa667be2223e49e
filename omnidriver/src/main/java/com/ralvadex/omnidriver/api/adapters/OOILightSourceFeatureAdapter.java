/*
 * Exposes a LightSourceFeature through LightSourceFeatureInterface, passing the protocol and bus
 * held by FeatureAdapter into each device call. Every method except getLightSourceCount first sets
 * ERROR_CODE_SUCCESS and then calls the feature. On any exception it logs the error, sets
 * ERROR_CODE_FEATURE_ERROR with the message and returns a fallback value instead of throwing. The
 * error code is the one piece of state the methods share, and each call overwrites it, so a caller
 * must read it right after the call it cares about. getLightSourceCount passes no protocol or bus
 * and leaves the error code as the previous call left it. None of the methods are synchronized.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.LightSourceFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

//================================================================
public class OOILightSourceFeatureAdapter extends FeatureAdapter<LightSourceFeature>
        implements LightSourceFeatureInterface {
    //================================================================

    //----------------------------------------------------------------
    public OOILightSourceFeatureAdapter(LightSourceFeature feature,
            Protocol protocol, Bus bus,
            DeviceInterfaceHelper deviceInterface) {
    //----------------------------------------------------------------
        super(feature, protocol, bus, deviceInterface);
    }

    //----------------------------------------------------------------
    @Override
    public int getLightSourceCount() {
    //----------------------------------------------------------------
        return feature.getLightSourceCount();
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public boolean hasLightSourceEnable(int lightSourceIndex) {
    //-----------------------------------------------------------------------------------------------------------
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		// Only the setters and storeCurrentSettingsAsDefault assert they are off the AWT thread.
		// The read methods in this class do not make that check.
		try {
			// lightSourceIndex is passed on unchecked, and no bound against getLightSourceCount is
			// applied here, so an out-of-range index is reported only if the feature throws.
			return feature.hasLightSourceEnable(protocol, bus, lightSourceIndex);
		} catch (Exception ex) {
			// If the exception carries no message, string concatenation yields the text "WARNING:
			// Internal Error: null".
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			// The two-argument form records the message with the code, whereas the reset at the
			// start of the method passes only the code.
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
			// The failure value is returned from the catch. A false here looks the same as a
			// source without enable control unless the error code is checked.
			return (false);
		}
    }
    
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public boolean isLightSourceEnabled(int lightSourceIndex) {
    //-----------------------------------------------------------------------------------------------------------
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		try {
			// Returns false on failure, the same value as a source that is present but switched
			// off.
			return feature.isLightSourceEnabled(protocol, bus, lightSourceIndex);
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
			return (false);
		}
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public boolean hasVariableIntensity(int lightSourceIndex) {
    //-----------------------------------------------------------------------------------------------------------
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		try {
			// setIntensity below does not consult this answer first, so a call for a
			// fixed-intensity source is left to the feature to handle.
			return feature.hasVariableIntensity(protocol, bus, lightSourceIndex);
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
			return (false);
		}
    }
    
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public double getIntensity(int lightSourceIndex) {
    //-----------------------------------------------------------------------------------------------------------
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		try {
			// The double is returned exactly as the feature gives it; the adapter does no scaling
			// or rounding.
			return feature.getIntensity(protocol, bus, lightSourceIndex);
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			// Logging happens before the code is set, so the log entry and the stored message
			// carry the same text.
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
			// 0.0 on failure is the same as a real zero intensity. The error code is the only way
			// to tell them apart.
			return (0.0);
		}
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setIntensity(int lightSourceIndex, double intensity) {
    //-----------------------------------------------------------------------------------------------------------
		CodeEnforcement.assertNotAWTThread();
		// This runs after the AWT assertion, so if that assertion throws, the error code still
		// holds the result of the previous call.
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		
		try {
			// intensity is passed on as given; any range check is left to the feature.
			feature.setIntensity(protocol, bus, lightSourceIndex, intensity);	
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
		}
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public String getLightSourceDescription(int lightSourceIndex) {
    //-----------------------------------------------------------------------------------------------------------
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		try {
			// The index gets the same unchecked pass-through as in the other per-source calls.
			return feature.getLightSourceDescription(protocol, bus, lightSourceIndex);
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
			// An empty string on failure, never null from this path.
			return ("");
		}
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setLightSourceEnable(int lightSourceIndex, boolean enable) {
    //-----------------------------------------------------------------------------------------------------------
		CodeEnforcement.assertNotAWTThread();
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		try {
			// Nothing here checks hasLightSourceEnable first, so a request to a source without
			// enable control is left to the feature to reject.
			feature.setLightSourceEnable(protocol, bus, lightSourceIndex, enable);
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			// A failed enable or disable is neither retried nor read back, so the source's state
			// after a failure is unknown to this adapter.
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
		}
    }

    //----------------------------------------------------------------------------------------------------------
    @Override
    public boolean hasConfigurableDefaultSettings() {
    //----------------------------------------------------------------------------------------------------------
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		try {
			// Takes no index, so the answer is not tied to any single light source.
			return feature.hasConfigurableDefaultSettings(protocol, bus);
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
			return (false);
		}
    }

    //----------------------------------------------------------------------------------------------------------
    @Override
    public void storeCurrentSettingsAsDefault() {
    //----------------------------------------------------------------------------------------------------------
		CodeEnforcement.assertNotAWTThread();
		// hasConfigurableDefaultSettings is not consulted before the store, so a device without
		// that support is left to the feature to reject.
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		try {
			// The current settings are persisted as the device defaults. On failure code 6 is set,
			// and nothing here restores the earlier defaults.
			feature.storeCurrentSettingsAsDefault(protocol, bus);
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			// Logged at severe level even though the message text begins with WARNING.
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
		}
    }

    //================================================================
} // class OOILightSourceFeatureAdapter
//================================================================
