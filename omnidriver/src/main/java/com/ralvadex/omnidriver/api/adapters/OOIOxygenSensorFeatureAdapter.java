/*
 * Gives callers a sensor count and four readings per oxygen sensor index: percent, dissolved ppm,
 * pressure in torr and micromoles per litre. Each reading forwards the index, with the adapter's
 * protocol and bus, to the wrapped feature. Each one also clears the error code first, and on any
 * exception it logs, sets ERROR_CODE_FEATURE_ERROR and returns 0. Because 0 can be a real reading,
 * only the error code after the call shows whether a read failed. Since all methods share the
 * adapter's monitor, a count query also waits for a reading in progress.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.OxygenSensorFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.oxygen.OxygenSensorFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/**
 * Adapter for oxygen sensors, addressed by sensor index. Every method is synchronized, so reads
 * through one adapter never overlap.
 */
public class OOIOxygenSensorFeatureAdapter extends FeatureAdapter<OxygenSensorFeature> implements OxygenSensorFeatureInterface {

    public OOIOxygenSensorFeatureAdapter(OxygenSensorFeature feature,
            Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    /**
     * This variant also records a PrimaryFeatureDescriptor in the base class. Otherwise it behaves
     * the same as the constructor above.
     */
    public OOIOxygenSensorFeatureAdapter(OxygenSensorFeature feature,
            Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface,
                    PrimaryFeatureDescriptor primary) {
        super(feature, protocol, bus, deviceInterface, primary);
    }

    @Override
    public synchronized int getNumberOfOxygenSensors() {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Unlike the read methods, this takes no protocol or bus, and it has no AWT-thread
            // check.
            return feature.getNumberOfOxygenSensors();
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
            // Returns 0 on failure, the same as a device with no sensors, so a loop from 0 to the
            // count runs no readings at all.
            return 0;
        }
    }

    @Override
    public synchronized double readOxygenConcentrationPercent(int index) {
        // The check comes before the try, so a call from the AWT thread is not turned into an
        // error code. The monitor has already been taken by then, because the method is
        // synchronized.
        CodeEnforcement.assertNotAWTThread();
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The index is not checked against getNumberOfOxygenSensors(). An out-of-range index
            // is left to the feature, and any exception it throws ends as ERROR_CODE_FEATURE_ERROR
            // with a 0 result.
            return feature.readOxygenConcentrationPercent(this.protocol, this.bus, index);
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
            // The int literal 0 widens to 0.0 for the double return, which is also a possible real
            // concentration.
            return 0;
        }
    }

    @Override
    public synchronized double readOxygenConcentrationDissolvedPPM(int index) {
        CodeEnforcement.assertNotAWTThread();
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Same pattern as the percent read. Only the unit of the value returned differs.
            return feature.readOxygenConcentrationDissolvedPPM(this.protocol, this.bus, index);
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
            return 0;
        }
    }

    @Override
    public synchronized double readOxygenPressureTorr(int index) {
        CodeEnforcement.assertNotAWTThread();
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // A failed pressure read also yields 0.0, which cannot be told from a true zero torr
            // without the error code.
            return feature.readOxygenPressureTorr(this.protocol, this.bus, index);
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
            return 0;
        }
    }

    @Override
    public synchronized double readOxygenConcentration_umol_L(int index) {
        CodeEnforcement.assertNotAWTThread();
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // As with the other readings, the index goes through unchecked and a failure yields
            // 0.0 together with ERROR_CODE_FEATURE_ERROR.
            return feature.readOxygenConcentration_umol_L(this.protocol, this.bus, index);
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);            
            return 0;
        }
    }

}
