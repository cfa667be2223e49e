/*
 * Lets callers count a device's SPI buses and the chip selects on each bus, and run transfers on
 * them. Every call goes to the wrapped feature with the adapter's protocol and bus. Exceptions are
 * caught, logged, recorded as ERROR_CODE_FEATURE_ERROR and replaced by 0 or an empty array, so no
 * error reaches the caller except through the error code.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.SPIFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.SPIFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/**
 * Adapter for SPI buses. Buses and chip selects are both addressed by index.
 */
public class OOISPIFeatureAdapter extends FeatureAdapter<SPIFeature> implements SPIFeatureInterface {

    public OOISPIFeatureAdapter(SPIFeature feature, Protocol protocol,
            Bus bus, DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    @Override
    public int getNumberOfSPIBuses() {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getNumberOfSPIBuses(protocol, bus);
        } catch( Exception ex ) {
            String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(errorMessage);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
            // Returns 0 on failure, the same as a device without SPI buses, so only the error code
            // separates the two.
            return 0;
        }
    }

    /**
     * Only the transfer is synchronized, so two transfers through one adapter cannot interleave.
     * The count queries take no lock and can run alongside a transfer.
     */
    @Override
    public synchronized byte[] doSPITransfer(int busIndex, int chipSelect, byte[] message, int length) {
        CodeEnforcement.assertNotAWTThread();
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The indices, message and length go to the feature unchanged. The adapter does not
            // compare length with message.length or check either index against the counts.
            return feature.doSPITransfer(protocol, bus, busIndex, chipSelect, message, length);
        } catch( Exception ex ) {
            String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(errorMessage);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
            // An empty array on failure cannot be told from a transfer that returned no bytes,
            // except by checking the error code.
            return new byte[0];
        }
    }

    @Override
    public int getNumberOfSPIChipSelects(int busIndex) {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getNumberOfSPIChipSelects(protocol, bus, busIndex);
        } catch( Exception ex ) {
            String errorMessage = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(errorMessage);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errorMessage);
            // A return of 0 means either no chip selects or a failure, so check the error code.
            return 0;
        }
    }

}
