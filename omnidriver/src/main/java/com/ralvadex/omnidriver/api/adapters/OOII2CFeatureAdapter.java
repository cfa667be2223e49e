/*
 * Passes I2C reads and writes from I2CFeatureInterface to an I2CFeature together with the
 * adapter's protocol and bus, naming the target by port and the addr7bit byte exactly as given.
 * Each call records success first; on any Exception it logs the message and records FEATURE_ERROR.
 * The read and the write both run the thread check before their try and are synchronized, so two
 * transfers through one adapter do not interleave.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.I2CFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOII2CFeatureAdapter extends FeatureAdapter<I2CFeature> implements I2CFeatureInterface {

    public OOII2CFeatureAdapter(I2CFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    @Override
    public synchronized byte[] readI2CBytes(int port, byte addr7bit, int bytesToRead) {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.readI2CBytes(protocol, bus, port, addr7bit, bytesToRead);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return new byte[0];
    }

    @Override
    public synchronized void writeI2CBytes(int port, byte addr7bit, byte[] data) {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.writeI2CBytes(protocol, bus, port, addr7bit, data);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    /**
     * Unlike the count methods in the other adapters, this one queries over protocol and bus; it
     * returns 0 after a failure.
     */
    @Override
    public int getNumberOfI2CBuses() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getNumberOfI2CBuses(protocol, bus);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return 0;
    }

}
