/*
 * Lets callers read and write the mainboard serial number, and query its maximum length in bytes,
 * by forwarding to the vendor SerialNumberFeature with the adapter's protocol and bus. Each call
 * resets the error code to success, calls the feature, and turns any Exception into a logged
 * feature-error code with a fallback return. A result means something only while the error code
 * stays at success. Only readSerialNumber is synchronized on the adapter.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.SerialNumberFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

//================================================================
public class OOIMainboardSerialNumberFeatureAdapter extends
        FeatureAdapter<SerialNumberFeature> implements
        SerialNumberFeatureInterface {
    //================================================================
    
    //----------------------------------------------------------------
    public OOIMainboardSerialNumberFeatureAdapter(
            SerialNumberFeature feature, Protocol protocol, Bus bus,
            DeviceInterfaceHelper deviceInterface) {
    //----------------------------------------------------------------
        super(feature, protocol, bus, deviceInterface);
    }

    //----------------------------------------------------------------
    @Override
    public int getMaximumSerialNumberLengthBytes() {
    //----------------------------------------------------------------
		CodeEnforcement.assertNotAWTThread();
		
		try {
			// The reset comes before the feature call, so a failure in that call always leaves the
			// feature-error code as the final state.
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getMaximumSerialNumberLengthBytes(protocol, bus);
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
		}		
		// Zero on failure looks like a device that allows no serial number bytes; only the error
		// code tells a failed query from a real zero.
		return (0);
    }

    //----------------------------------------------------------------
    @Override
    public synchronized String readSerialNumber() {
    //----------------------------------------------------------------
		CodeEnforcement.assertNotAWTThread();
		
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.readSerialNumber(protocol, bus);
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
		}
		// Returns an empty string rather than null on failure, so callers can use the result
		// directly; the error code tells it apart from a blank serial number.
		return ("");
    }

    //----------------------------------------------------------------
    @Override
    public void writeSerialNumber(String serialNumber) {
    //----------------------------------------------------------------
		CodeEnforcement.assertNotAWTThread();
		
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// serialNumber goes to the feature unchanged; this method does not compare its length
			// with getMaximumSerialNumberLengthBytes.
			feature.writeSerialNumber(protocol, bus, serialNumber);			
		} catch (Exception ex) {
			String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errorMessage);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
		}
    }
    
    //================================================================
} // class OOIMainboardSerialNumberFeatureAdapter
//================================================================
