package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;

/**
 * The Model class that interacts with the FeatureContextProperties
 */
public interface ContextPropertyModel {
    /**
     * Gets the previous value in the list of valid values (if existing)
     *
     * @return The previous possible value
     * @throws FeatureContextPropertyException The exception in Case of failure
     */
    Object getPreviousValue() throws FeatureContextPropertyException;

    /**
     * @return The current value set
     * @throws FeatureContextPropertyException The exception in Case of failure
     */
    Object getValue() throws FeatureContextPropertyException;

    /**
     * @return The next possible Value
     * @throws FeatureContextPropertyException The exception in Case of failure
     */
    Object getNextValue() throws FeatureContextPropertyException;

    /**
     * @param value The Object to test for validity
     * @return If the given Object is a possible value
     */
    boolean isValid(Object value);

    /**
     * Allows the setting of new values
     *
     *<p>Implementations of this method should set the value of the responsible context property and call applyContext(this)
     *<p>Additionally the implementation should check if the context property value changes on the device
     *<p>(cause some ContextProperties effect other ContextProperties values)
     *
     * @param value The new value
     * @throws FeatureContextPropertyException The exception in Case of failure
     */
    void setValue(Object value) throws FeatureContextPropertyException;

}
