/*
 * Integer counterpart of the double context model: the value is re-read from the handler's
 * Properties on every call and parsed with Integer.parseInt, previous and next step by a fixed
 * increment within inclusive bounds, and results come back as boxed Integers, or null when outside
 * the range.
 */
package com.ralvadex.oceanview.driverlayer.baseclasses;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;

import java.util.Properties;

public class ContextPropertyIntegerModel implements ContextPropertyModel {

    protected int minimum;
    protected int maximum;
    protected int increment;
    protected FeatureContextPropertiesHandler contextHandler;
    protected String contextKey;

    /**
     * Fields are set before the checks because getCurrentValue reads contextHandler and
     * contextKey; there is no step check here, so a step of 0 makes previous and next equal the
     * current value.
     */
    public ContextPropertyIntegerModel(FeatureContextPropertiesHandler handler, String key,
            int min, int max, int step) throws FeatureContextPropertyException {
        minimum = min;
        maximum = max;
        increment = step;
        contextHandler = handler;
        contextKey = key;

        if ((null == handler) || (null == key) || (0 == key.length())) {
            throw new IllegalArgumentException("Handler or key is invalid.");
        }
        if (max < min) {
            throw new IllegalArgumentException("Maximum must not be smaller than minimum.");
        }

        // Assert that the currrent value of the parameter is in-bounds.
        int value = getCurrentValue();
        if ((value < min) || (value > max)) {
            throw new IllegalArgumentException("Value must be within range.  Failed assertion: " + min + " <= "
                    + value + " <= " + max);
        }
    }

    /**
     * Integer.parseInt accepts no decimals or grouping, so a stored 3.0 or 1,000 gives
     * FeatureContextPropertyException; a type outside Number gives IllegalArgumentException.
     */
    protected final int getCurrentValue() throws FeatureContextPropertyException {
        Class propertyType = contextHandler.getValueTypeForKey(contextKey);
        if (!Number.class.isAssignableFrom(propertyType)) {
            throw new IllegalArgumentException("Cannot create an integer model for type " + propertyType.toString());
        }

        Properties props = contextHandler.getContextProperties();
        String valString = props.getProperty(contextKey);
        try {
            return Integer.parseInt(valString);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot get value from context");
        }
    }

    public Object getPreviousValue() throws FeatureContextPropertyException {
        // Decrement the current value by the setting increment.
        int current = getCurrentValue();
        // int arithmetic wraps on overflow, so with current Integer.MIN_VALUE and step 1 the
        // difference becomes Integer.MAX_VALUE, which the bound check then rejects unless max is
        // Integer.MAX_VALUE.
        int value = current - increment;
        if ((value > maximum) || (value < minimum)) {
            return null;
        } else {
            return value;
        }
    }

    public Object getValue() throws FeatureContextPropertyException {
        return getCurrentValue();
    }

    public Object getNextValue() throws FeatureContextPropertyException {
        // Increment the current value by the setting increment.
        int current = getCurrentValue();
        int value = current + increment;
        if ((value > maximum) || (value < minimum)) {
            return null;
        } else {
            return value;
        }
    }

    /**
     * Numbers are cut with intValue, so 3.9 checks as 3 and passes for range 0 to 3; strings go
     * through Integer.parseInt, and other types, null included, are false.
     */
    public boolean isValid(Object obj) {
        int value = 0;
        if (obj instanceof Number) {
            value = ((Number) obj).intValue();
        } else if (obj instanceof String) {
            try {
                value = Integer.parseInt(obj.toString());
            } catch (NumberFormatException nfe) {
                return false;
            }
        } else {
            return false;
        }
        if ((value > maximum) || (value < minimum)) {
            return false;
        }
        return true;
    }

    /**
     * Stores value.toString() with no range check; a null value throws NullPointerException.
     */
    public void setValue(Object value) throws FeatureContextPropertyException {
        contextHandler.setContextProperty(contextKey, value.toString());
    }
}
