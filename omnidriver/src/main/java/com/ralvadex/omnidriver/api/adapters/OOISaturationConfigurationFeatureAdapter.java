/*
 * Lets API callers read and change a spectrometer feature's saturation setting, turning exceptions
 * into a logged message and an error code. Each method first sets the error code to success so it
 * reflects only the latest call.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.SaturationConfigurationFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SaturationConfigurationFeature;

public class OOISaturationConfigurationFeatureAdapter extends FeatureAdapter<SaturationConfigurationFeature> implements SaturationConfigurationFeatureInterface {

    public OOISaturationConfigurationFeatureAdapter(
            SaturationConfigurationFeature feature, Protocol protocol, Bus bus,
            DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    @Override
    public int getSaturation() {
        this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        try {
            // Unlike the setter, this reads from the feature without passing the protocol or bus.
            return feature.getSaturation();
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // 0 is returned on failure, so check the error code before treating it as a real
            // saturation value.
            return 0;
        }
    }

    @Override
    public void setSaturation(int saturation) {
        this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        try {
            feature.setSaturation(protocol, bus, saturation);
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
        }
    }

}
