package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.exceptions.GenericContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;

import java.util.List;
import java.util.Properties;

/**
 * On all Objects which implement this Interface a user is able to get read only contextProperties.
 * Its only used to generically display setups for each Object.
 */
public interface GenericContextPropertiesProvider {

    /**
     *
     * @return The Context Properties of the Driver.
     */
    Properties getContextProperties();

    /**
     * @param key The Key of the Parameter, of which we getting the Description.
     * @return The Description of the given Property Key.
     * @throws GenericContextPropertyException Standard GenericContextPropertyException.
     */
    String getDescriptionForKey(String key) throws GenericContextPropertyException;

    /**
     * @param key The Key of the Parameter, of which we getting the ValueType.
     * @return The Type of the given Property.
     * @throws GenericContextPropertyException Standard GenericContextPropertyException.
     */
    Class getValueTypeForKey(String key) throws GenericContextPropertyException;

    /**
     * Gets the List of relevant Alerts of the ContextProperties.
     *
     * @return List of DriverAlerts, that are relevant to the ContextProperties.
     */
    List<DriverAlert> getAlerts();
}
