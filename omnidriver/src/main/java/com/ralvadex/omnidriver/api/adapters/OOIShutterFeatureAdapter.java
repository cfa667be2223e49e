package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.ShutterFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.shutter.ShutterFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/**
 * Provides the implmentation for the ShutterFeatureInterface on a OOI device.  Specifically, calls the OOI implementation of the
 * feature after wrapping calls to manage errors.
 *
 */
public class OOIShutterFeatureAdapter extends FeatureAdapter<ShutterFeature> implements ShutterFeatureInterface {

    /**
     * Create a new instance.
     * @param feature the product feature with OOI-specific capabilities.
     * @param protocol the protocol used to communicate with the spectrometer
     * @param bus the bus used to communicate with the spectrometer
     * @param deviceInterface the device interface that is invoking this method
     */
    public OOIShutterFeatureAdapter(ShutterFeature feature, Protocol protocol, Bus bus,
			DeviceInterfaceHelper deviceInterface) {
		super(feature, protocol, bus, deviceInterface);
	}

	/**
	 * No device access happens here and the error code is left untouched.
	 */
	@Override
    public synchronized ShutterState getShutterState() {
        // todo: eliminate getShutterState() or implement it; the state is always reported as unknown.
        return ShutterState.UNKNOWN;
    }

    @Override
    public synchronized void setShutterState(ShutterState state) {
        // Device access must not run on the AWT event thread.
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setShutterState(protocol, bus, state);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            // Nothing is thrown to the caller. A failed write shows only as error code 6.
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    @Override
    public synchronized boolean isShutterSupported() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.isShutterSupported(protocol, bus);
        } catch (Exception exception) {
            String message = "WARNING: Internal Error: " + exception.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        // False means either that the shutter is unsupported or that the query failed. Only the
        // error code tells them apart.
        return false;
    }
}
