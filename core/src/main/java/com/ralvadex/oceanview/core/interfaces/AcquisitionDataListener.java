package com.ralvadex.oceanview.core.interfaces;

import com.ralvadex.oceanview.core.node.acquisition.AcquisitionIdentifier;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;

/**
 * Notifies that new data has arrived for the acquisition or error was hapened.
 */
public interface AcquisitionDataListener {

    /**
     * New data available.
     *
     * @param data                    the data
     * @param acquisitionFeatureID    the acquisition feature ID
     * @param acquisitionID           the acquisition ID
     */
    void newData(Data data, FeatureIdentifier acquisitionFeatureID, AcquisitionIdentifier acquisitionID);

    /**
     * Error occurred in the acquisition.
     *
     * @param acquisitionFeatureID the acquisition feature ID
     * @param acquisitionID        the acquisition ID
     * @param e                    exception that was thrown
     */
    void acquisitionErrorOccurred(FeatureIdentifier acquisitionFeatureID, AcquisitionIdentifier acquisitionID, Exception e);

}
