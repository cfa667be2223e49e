/*
 * Enables and queries the strobe lamp on each lamp output by forwarding to the vendor lamp
 * feature. The setter passes the adapter's protocol and bus, while the getter and the output count
 * use the feature alone. Both synchronized methods set the shared error code to success before
 * their try block and replace it with a feature-error code and logged message on failure.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.StrobeLampEnableFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/**
 * Implememntation of the {@link StrobeLampEnableFeatureInterface} on an OOI Spectrometer, passing 
 * through calls to the OOI-specific implementation of the interface, and handling exceptions.
 *
 */
public class OOIStrobeLampEnableFeatureAdapter extends FeatureAdapter<StrobeLampFeature> implements
		StrobeLampEnableFeatureInterface {

	/**
     * Create a new instance.
     * @param feature the product feature with OOI-specific capabilities. 
     * @param protocol
     * @param bus
     * @param deviceInterface
     */
    public OOIStrobeLampEnableFeatureAdapter(StrobeLampFeature feature, Protocol protocol, Bus bus,
			DeviceInterfaceHelper deviceInterface) {
		super(feature, protocol, bus, deviceInterface);
	}

	@Override
    public int getNumberOfLampOutputs() {
        // There is no error handling here: the error code is left from the previous call and any
        // exception reaches the caller.
        return feature.getNumberOfLampOutputs();
    }

    @Override
    public synchronized void setStrobeEnable(int lampIndex, boolean enable) {
        CodeEnforcement.assertNotAWTThread();
        // Reset before the try; a success code remains only if the feature call below returns
        // normally.
        setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        try {
            feature.setStrobeEnable(protocol, bus, lampIndex, enable);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    @Override
    public synchronized boolean getStrobeEnable(int lampIndex) {
        setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        try {
            // Called with the lamp index only. False means either disabled or a failed lookup, and
            // only the error code tells them apart.
            return feature.getStrobeEnable(lampIndex);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return false; 
        }
    }
}
