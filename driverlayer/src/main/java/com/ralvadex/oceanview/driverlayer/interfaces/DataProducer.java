package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionAccessoryFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionExcludedFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionReadiness;

/**
 * Base interface for all Producers(Feature,Module,...) of Data
 * Implementing classes must be singleton!
 */
public interface DataProducer {

    /**
     * @return The current state of the Data provided by this Producer
     * @throws DataAcquisitionException This occurs if the data couldn't correctly be acquired from the producer/device
     */
    Data getData() throws DataAcquisitionException;

    /**
     * Returns an example of the return data of getData
     * This is useful for example to define the RangeValues for AxisDescriptors or ColorDescriptors
     *
     * @return an example of the data returned by getData
     */
    Data getDataExample();

    /**
     * @return The types of features which are required by this producer
     */
    AcquisitionAccessoryFeatures getAcquisitionAccessoryFeatureTypes();

    /**
     * @return The types of features which exclude this producer
     */
    AcquisitionExcludedFeatures getAcquisitionExcludedFeatureTypes();

    /**
     *@return Returns on which conditions this producer is able to deliver results
     */
    AcquisitionReadiness getAcquisitionReadiness();

    /**
     *@return default delay between function calls to getData()  for this Feature
     */
    Integer getDefaultDelayAcquisition();

}
