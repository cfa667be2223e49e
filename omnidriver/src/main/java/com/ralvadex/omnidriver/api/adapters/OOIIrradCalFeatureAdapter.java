/*
 * Exposes the vendor irradiance-calibration feature through the public interface. It covers
 * reading, writing and deleting the calibration array and the collection area, and reading an
 * aggregate string. Each method sets the success code and forwards the call with the inherited
 * protocol and bus. If the call throws, it logs the message, sets the feature-error code and
 * returns a neutral value: false, an empty array, 0.0 or an empty string. The getAggregate call is
 * forwarded without protocol or bus.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.IrradCalFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeature;

public class OOIIrradCalFeatureAdapter
        extends FeatureAdapter<IrradCalFeature>
        implements IrradCalFeatureInterface {


    /**
     * This constructor passes no PrimaryFeatureDescriptor to the superclass.
     */
    public OOIIrradCalFeatureAdapter(IrradCalFeature feature,
                                     Protocol protocol,
                                     Bus bus,
                                     DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }
    /**
     * This constructor also passes a PrimaryFeatureDescriptor to the FeatureAdapter constructor.
     * How it is used there is not shown in this class.
     */
    public OOIIrradCalFeatureAdapter(IrradCalFeature feature,
                                     Protocol protocol,
                                     Bus bus,
                                     DeviceInterfaceHelper deviceInterface,
                                     PrimaryFeatureDescriptor primary) {
        super(feature, protocol, bus, deviceInterface, primary);
    }

    public boolean hasIrradCalibration() {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.hasIrradCalibration(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return false;
        }
    }

    public double[] readIrradCalibration() {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The returned array comes straight from the feature; this method does not copy it.
            return feature.readIrradCalibration(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // Returns an empty array and never null, so a caller that loops over the result simply
            // does nothing after a failure.
            return new double[0];
        }
    }

    public void writeIrradCalibration(double[] calibration) {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The calibration array is forwarded as is; any length or value checks are left to the
            // feature.
            feature.writeIrradCalibration(protocol, bus, calibration);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    public void deleteIrradCalibration() {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.deleteIrradCalibration(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    public boolean hasCollectionArea() {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.hasCollectionArea(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return false;
        }
    }

    public double readCollectionArea() {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.readCollectionArea(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // Returns 0.0 on failure. A caller cannot tell this apart from a stored area of zero
            // except by the error code.
            return 0.0;
        }
    }

    public void writeCollectionArea(double collectionArea) {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.writeCollectionArea(protocol, bus, collectionArea);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }


    public void deleteCollectionArea() {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.deleteCollectionArea(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    public String getAggregate() {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // This is the only call in the class that is made without protocol or bus.
            return feature.getAggregate();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // Returns an empty string on failure, not null.
            return "";
        }
    }


}
