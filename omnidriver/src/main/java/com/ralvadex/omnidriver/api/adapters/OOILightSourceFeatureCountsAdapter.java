/*
 * Exposes one LightSourceFeature through both LightSourceFeatureInterface and its Counts
 * subinterface. The four counts methods cast the feature field to LightSourceFeature.Counts on
 * every call and catch only FeatureException. The remaining methods use the field as it is and
 * catch every Exception. Each method records its outcome in the error code held by FeatureAdapter
 * and returns a fallback such as 0, false or an empty string on failure, so callers should read
 * the error code straight after the call. getLightSourceCount never touches the error code.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.LightSourceFeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

//=============================================================================================================
public class OOILightSourceFeatureCountsAdapter extends FeatureAdapter<LightSourceFeature> 
        implements LightSourceFeatureInterface, LightSourceFeatureInterface.Counts {
//=============================================================================================================

    //-----------------------------------------------------------------------------------------------------------
    public OOILightSourceFeatureCountsAdapter(LightSourceFeature feature, Protocol protocol, Bus bus,
            DeviceInterfaceHelper deviceInterface) {
    //-----------------------------------------------------------------------------------------------------------
        super(feature, protocol, bus, deviceInterface);
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public int getIntensityCounts(int lightSourceIndex) {
    //-----------------------------------------------------------------------------------------------------------
        int intensityCounts = 0;
        // The reset comes before the cast, so a ClassCastException escapes with the error code
        // already at ERROR_CODE_SUCCESS; the caller sees an exception rather than a failure code.
        setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		try {
            // The field is typed as LightSourceFeature, but this call needs
            // LightSourceFeature.Counts. The local of the same name shadows the field. If the
            // feature does not implement Counts, the cast throws ClassCastException, which the
            // catch below does not handle, so it reaches the caller.
            LightSourceFeature.Counts feature = (LightSourceFeature.Counts) this.feature;
            // Only FeatureException is caught here. The forwarded methods further down catch every
            // Exception.
            intensityCounts = feature.getIntensityCounts(protocol, bus, lightSourceIndex);
		} catch (FeatureException ex) {
			// A missing exception message becomes the text "null" in the logged and stored
			// message, through string concatenation.
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			// After this branch intensityCounts still holds its initial 0, which the method
			// returns below.
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
		}

        // Returns 0 on failure, so the error code is the only way to tell a failure from a real
        // zero count.
        return intensityCounts;
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public int getIntensityMinimumCounts(int lightSourceIndex) {
    //-----------------------------------------------------------------------------------------------------------
        int minCounts = 0;
        // As in getIntensityCounts, this reset is already done when the cast runs, so a cast
        // failure propagates with a success code in place.
        setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		try {
            // The cast is repeated in each counts method. No check in this class ties the feature
            // to Counts up front, so a mismatch surfaces only when one of these methods is first
            // called.
            LightSourceFeature.Counts feature = (LightSourceFeature.Counts) this.feature;
            // This follows the same cast and catch rules as getIntensityCounts.
            minCounts = feature.getIntensityMinimumCounts(protocol, bus, lightSourceIndex);
		} catch (FeatureException ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
		}

        // Returns 0 on failure.
        return minCounts;
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public int getIntensityMaximumCounts(int lightSourceIndex) {
    //-----------------------------------------------------------------------------------------------------------
        int maxCounts = 0;
        // The reset is placed as in the other getters, and only a FeatureException from the read
        // changes it again.
        setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		try {
            // Nothing here compares the maximum with the minimum; a device reporting a minimum of
            // 10 and a maximum of 5 would have both values passed through unchanged.
            LightSourceFeature.Counts feature = (LightSourceFeature.Counts) this.feature;
            // This follows the same cast and catch rules as getIntensityCounts.
            maxCounts = feature.getIntensityMaximumCounts(protocol, bus, lightSourceIndex);
        } catch (FeatureException ex) {
            String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
        }

        // Returns 0 on failure, so after failed reads the minimum and maximum both come back as 0.
        return maxCounts;
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setIntensityCounts(int lightSourceIndex, int intensityCounts) {
    //-----------------------------------------------------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();

        // There is no reset before this try. An exception other than FeatureException, such as a
        // ClassCastException from the cast below, leaves the error code at whatever the previous
        // call set.
        try {
            // intensityCounts is not checked against getIntensityMinimumCounts or
            // getIntensityMaximumCounts here; a value of 300 with a reported maximum of 255
            // reaches the feature as is.
            LightSourceFeature.Counts feature = (LightSourceFeature.Counts) this.feature;
            // The error code is cleared only after the write returns. A successful call ends at 0,
            // and a FeatureException goes straight to 6.
            feature.setIntensityCounts(protocol, bus, lightSourceIndex, intensityCounts);
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        } catch (FeatureException ex) {
            String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(errorMessage);
            // A failed write is not followed by a read-back, so the device's actual counts after a
            // failure are unknown to this adapter.
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
        }
    }

    
    //-----------------------------------------------------------------------------------------------------------
    // methods forwarded to adapted feature
    //-----------------------------------------------------------------------------------------------------------

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public int getLightSourceCount() {
    //-----------------------------------------------------------------------------------------------------------
        return feature.getLightSourceCount();
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public boolean hasLightSourceEnable(int lightSourceIndex) {
    //-----------------------------------------------------------------------------------------------------------
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		// From here on, the methods repeat OOILightSourceFeatureAdapter and use the field as a
		// plain LightSourceFeature without the Counts cast. Keep the two classes in step when
		// changing either.
		try {
			// These forwarded methods need nothing beyond LightSourceFeature. They keep working
			// for a feature that lacks Counts, even while the counts methods throw
			// ClassCastException.
			return feature.hasLightSourceEnable(protocol, bus, lightSourceIndex);
		} catch (Exception ex) {
			// Any Exception lands here, whereas the counts methods above let exceptions other than
			// FeatureException through to the caller.
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
			// false on failure, the same as a source without enable control.
			return (false);
		}
    }
    
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public boolean isLightSourceEnabled(int lightSourceIndex) {
    //-----------------------------------------------------------------------------------------------------------
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		try {
			// false on failure matches a source that is simply off; check the error code to tell
			// them apart.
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
			// No link is made between this answer and the counts methods. A source reporting fixed
			// intensity can still be sent setIntensityCounts, and the outcome is up to the
			// feature.
			return feature.hasVariableIntensity(protocol, bus, lightSourceIndex);
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
			// This fallback false also results when the feature throws a runtime exception, since
			// Exception is caught here.
			return (false);
		}
    }
    
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public double getIntensity(int lightSourceIndex) {
    //-----------------------------------------------------------------------------------------------------------
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		try {
			// Returned as the feature gives it; this adapter does no conversion between the
			// fractional intensity and the integer counts read by getIntensityCounts.
			return feature.getIntensity(protocol, bus, lightSourceIndex);
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
			// 0.0 on failure, the same as a real zero intensity.
			return (0.0);
		}
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setIntensity(int lightSourceIndex, double intensity) {
    //-----------------------------------------------------------------------------------------------------------
		CodeEnforcement.assertNotAWTThread();
		// The reset comes after the AWT assertion; if that assertion throws, the previous call's
		// error code stays in place.
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		
		try {
			// This takes a fractional intensity, while setIntensityCounts above takes an integer
			// count for the same source index.
			feature.setIntensity(protocol, bus, lightSourceIndex, intensity);	
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			// A failure leaves the intensity as the device holds it, and nothing re-reads it.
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
			// No hasLightSourceEnable check comes first, so a source without enable control is
			// left to the feature to reject.
			feature.setLightSourceEnable(protocol, bus, lightSourceIndex, enable);
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
		}
    }

    //----------------------------------------------------------------------------------------------------------
    @Override
    public boolean hasConfigurableDefaultSettings() {
    //----------------------------------------------------------------------------------------------------------
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		try {
			// Takes no source index, so its answer is not tied to any single light source.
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
		// As in the other setters, the reset follows the assertion rather than preceding it.
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		// hasConfigurableDefaultSettings is not consulted before this call, so an unsupported
		// device is left to the feature to reject.
		try {
			// Persists the current settings as the defaults. Failure leaves code 6 set.
			feature.storeCurrentSettingsAsDefault(protocol, bus);
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			// The message is logged and stored with the same text, so the stored message matches
			// the log entry.
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
		}
    }

    
}
