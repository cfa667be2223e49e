package com.ralvadex.oceanview.core.interfaces;

import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.threads.SpecialDeviceRequestListener;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;

import java.util.Properties;

/**
 * Interface for device operations.
 */
public interface DeviceMasterController {
    
    /**
     * Applies the feature contexts for a group of features on a device given a property file.
     *
     * @param requestListener a request result listener
     * @param acquisitionFeatureList a list containing the active features to be executed.
     * @param properties Properties object containing feature context
     */
    void applyContexts(ApplyFeatureContextListener requestListener, AcquisitionFeatureList acquisitionFeatureList, Properties properties);

    /**
     * Gets the data available for the requested features.
     *
     * @param requestListener a request result listener
     * @param acquisitionFeatureList a list containing the active features to be executed.
     */
    void getData(AcquisitionDataListener requestListener, AcquisitionFeatureList acquisitionFeatureList);

    
    /**
     * 
     * Apply current feature context and get new data.
     *
     * @param requestListener a request result listener
     * @param acquisitionFeatureList a list containing the active features to be executed.
     * @param properties the properties
     * @param acquisitionDataListener a data request result listener
     */
    void applyContextAndGetData(ApplyFeatureContextListener requestListener, AcquisitionFeatureList acquisitionFeatureList, Properties properties, AcquisitionDataListener acquisitionDataListener);

    /**
     * Perform a special request.
     *
     * @param listener a request result listener
     * @param source  object requesting the special request
     * @param request special device request object
     */
    void specialRequest(SpecialDeviceRequestListener listener, SpecialDeviceRequestExecutor source, SpecialDeviceRequest request);

    /** 
     * Close the device so that new IO can start.
     *
     * @param d the Device to close
     */
    void closeDevice(Device d);
    
}
