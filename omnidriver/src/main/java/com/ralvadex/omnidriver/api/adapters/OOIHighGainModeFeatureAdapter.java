/*
 * Forwards high-gain-mode calls, each selected by an index, to a HighGainModeFeature, and reports
 * failures through the adapter's error code rather than as exceptions. The count and the
 * configurability query are answered by the feature alone. Reading an enable, setting it and
 * setting its default all go over the protocol and bus. Each method records success first; on any
 * Exception it logs the message, records FEATURE_ERROR and returns 0 or false where a value is
 * expected. Both setters run the thread check outside the try, so a failure of that check reaches
 * the caller.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.HighGainModeFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.highgainmode.HighGainModeFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOIHighGainModeFeatureAdapter extends FeatureAdapter<HighGainModeFeature> implements HighGainModeFeatureInterface {

    public OOIHighGainModeFeatureAdapter(HighGainModeFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    @Override
    public int getNumberOfHighGainModeEnables() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getNumberOfHighGainModeEnables();
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return 0;
    }

    @Override
    public synchronized boolean hasConfigurableDefaultHighGainEnable(int index) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.hasConfigurableDefaultHighGainEnable(index);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return false;
    }

    @Override
    public synchronized void setHighGainModeEnable(int index, boolean enable) {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setHighGainModeEnable(protocol, bus, index, enable);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    /**
     * false here means either that the enable is off or that the read failed; the error code tells
     * which.
     */
    @Override
    public synchronized boolean getHighGainModeEnable(int index) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getHighGainModeEnable(protocol, bus, index);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return false;
    }

    /**
     * Calls the feature's setHighGainModeEnableDefault rather than setHighGainModeEnable. This
     * adapter does not consult hasConfigurableDefaultHighGainEnable first, so any refusal comes
     * from the feature as an exception recorded as FEATURE_ERROR.
     */
    @Override
    public synchronized void setHighGainModeEnableDefault(int index, boolean enable) {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setHighGainModeEnableDefault(protocol, bus, index, enable);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

}
