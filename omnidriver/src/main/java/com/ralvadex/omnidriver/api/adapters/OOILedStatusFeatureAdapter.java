/*
 * Lets callers read and set a device's LED status by forwarding each call to the vendor
 * LEDStatusFeature, together with the adapter's protocol and bus. Both methods reset the error
 * code, call the feature, and turn a FeatureException into a logged feature-error code instead of
 * throwing it. Callers therefore read the error code to tell a real result from a fallback.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.LEDStatusFeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.status.LEDStatusFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

//================================================================
public class OOILedStatusFeatureAdapter extends
        FeatureAdapter<LEDStatusFeature> implements
        LEDStatusFeatureInterface {
    //================================================================
    
    //----------------------------------------------------------------
    public OOILedStatusFeatureAdapter(LEDStatusFeature feature,
            Protocol protocol, Bus bus,
            DeviceInterfaceHelper deviceInterface) {
    //----------------------------------------------------------------
        super(feature, protocol, bus, deviceInterface);
    }

    //----------------------------------------------------------------
    @Override
    public boolean getLEDStatus() {
    //----------------------------------------------------------------
        boolean ledStatus = false;
        
		// The reset comes first so that a code left by an earlier failed call does not stay after
		// this call succeeds. Unlike setLEDStatus, this read makes no assertNotAWTThread call.
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		try {
			ledStatus = feature.getLEDStatusEnable(protocol, bus);
		} catch (FeatureException ex) {
			// Only FeatureException is caught, so any other exception passes to the caller. For a
			// message "timeout", the logged and stored text is "WARNING: Internal Error: timeout".
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
		}
		// The value stays false after a failure, the same as a real disabled reading, so only the
		// error code tells them apart.
		return (ledStatus);
    }

    //----------------------------------------------------------------
    @Override
    public void setLEDStatus(boolean ledStatusEnable) {
    //----------------------------------------------------------------
		CodeEnforcement.assertNotAWTThread();
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		
		try {
			// ledStatusEnable is passed to the feature unchanged; a failure is reported only
			// through the error code, never thrown.
			feature.setLEDStatusEnable(protocol, bus, ledStatusEnable);
		} catch (FeatureException ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
		}	    
    }
    //================================================================
}
//================================================================
