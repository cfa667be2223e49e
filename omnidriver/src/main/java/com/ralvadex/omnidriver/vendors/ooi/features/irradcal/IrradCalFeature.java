/*
 * Declares the feature contract for an irradiance calibration array and a single collection-area
 * value, each of which can be tested for, read, written and deleted over a given protocol and bus,
 * with failures reported as FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.irradcal;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * This interface represents the Omnidriver Feature used to
 * interact with an irradiance calibration EEPROM or similar
 * memory storage.
 * @Program OmniDriver
 */
public interface IrradCalFeature extends Feature, FeatureInterfaceProvider {
    /**
     * In IrradCalFeatureImpl a missing protocol implementation makes this throw, unlike
     * hasCollectionArea.
     */
    boolean hasIrradCalibration(Protocol ifc, Bus bus) throws FeatureException;
    double[] readIrradCalibration(Protocol ifc, Bus bus) throws FeatureException;
    void writeIrradCalibration(Protocol ifc, Bus bus, double[] data) throws FeatureException;
    void deleteIrradCalibration(Protocol ifc, Bus bus) throws FeatureException;
    /**
     * IrradCalFeatureImpl returns false here when no matching protocol implementation is found.
     */
    boolean hasCollectionArea(Protocol ifc, Bus bus) throws FeatureException;
    double readCollectionArea(Protocol ifc, Bus bus) throws FeatureException;
    void writeCollectionArea(Protocol ifc, Bus bus, double data) throws FeatureException;
    void deleteCollectionArea(Protocol ifc, Bus bus) throws FeatureException;
}
