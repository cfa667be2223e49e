package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;

import java.util.List;
import java.util.Properties;

/**
 * Interface for Devices which have context Properties (grouped settings). The consumer
 * have only read access and can not change the state of the Object.
 */
public interface FeatureContextPropertiesProvider extends FeatureContext {

    /**
     *
     * @return the current Context Properties
     */
    Properties getContextProperties();

    /**
     * @param key The Properties Name of getting the Description.
     * @return The Description of the given Context Property.
     * @throws FeatureContextPropertyException Standard FeatureExceptions.
     */
    String getDescriptionForKey(String key) throws FeatureContextPropertyException;

    /**
     * @param key The Properties Name of getting the Value Type.
     * @return The Class Type of the Value of the given Context Property.
     * @throws FeatureContextPropertyException Standard FeatureExceptions.
     */
    Class getValueTypeForKey(String key) throws FeatureContextPropertyException;

    /**
     * Gets the List of relevant Alerts of the ContextProperties.
     *
     * @return List of DriverAlerts, that are relevant to the ContextProperties.
     */
    List<DriverAlert> getAlerts();
}
