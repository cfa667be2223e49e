package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;

/**
 * A Class that extends this Interface is able to change their context Properties. The consumer has only
 * read access to the Properties. For changing a Property the consumer have to use the
 * ContextPropertyModel.
 */
public interface FeatureContextPropertiesHandler extends FeatureContextPropertiesProvider
    {

    /**
     * Changes the Value of the given Property.
     *
     * @param key The Name of the Property.
     * @param value The new Value of the Property.
     * @throws FeatureContextPropertyException Standard FeatureExceptions.
     */
    void setContextProperty(String key, String value) throws FeatureContextPropertyException;

    /**
     * Gets the ContextPropertyModel of the given Key.
     *
     * @param key The Property Name of getting the Model.
     * @return The Model of the given Context Property.
     * @throws FeatureContextPropertyException Standard FeatureExceptions.
     */
    ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException;



}
