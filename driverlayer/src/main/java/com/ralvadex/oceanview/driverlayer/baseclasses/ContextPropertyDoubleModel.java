/*
 * Binds a double-valued context property, found through a handler and key, to a stepping range.
 * Each getter re-reads and parses the value from the handler's Properties, and previous, current
 * and next values come back as strings shaped by a DecimalFormat built from the step size.
 */
package com.ralvadex.oceanview.driverlayer.baseclasses;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.ooiutils.localization.Localization;

import java.text.DecimalFormat;
import java.util.Properties;

public class ContextPropertyDoubleModel implements ContextPropertyModel {

    protected double minimum;
    protected double maximum;
    protected double increment;
    protected FeatureContextPropertiesHandler contextHandler;
    protected String contextKey;
    protected DecimalFormat formatter;

    /**
     * Fields are assigned before the checks because getCurrentValue, called further down, reads
     * contextHandler and contextKey; a bad stored value can also throw
     * FeatureContextPropertyException from that read.
     */
    public ContextPropertyDoubleModel(FeatureContextPropertiesHandler handler, String key,
                                      double min, double max, double step) throws FeatureContextPropertyException {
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
        double value = getCurrentValue();
        if ((value < min) || (value > max)) {
            throw new IllegalArgumentException("Value must be within range.  Failed assertion: " + min + " <= "
                    + value + " <= " + max);
        }

        // Steps with magnitude below 1e-15, zero included, are rejected here, after the range
        // check, so a bad stored value is reported before a bad step.
        if (1e-15 > Math.abs(step)) {
            throw new IllegalArgumentException("Step size is too small: " + step);
        }
        // The number of decimals is the count of integers below -log10(step): step 0.01 gives
        // magnitude 2 and pattern 0.00, step 0.5 gives about 0.30 and pattern 0.0, and step 5
        // gives a negative magnitude and plain 0.
        double magnitude = -Math.log10(step);
        String formatString = "0";
        if (magnitude > 0.0) {
            formatString += ".";
            for (int i = 0; i < magnitude; i++) {
                formatString += "0";
            }
        }
        formatter = new DecimalFormat(formatString);
    }

    /**
     * The handler's declared type for the key must be a Number subclass, else
     * IllegalArgumentException; a NumberFormatException from parseLocalizedDouble becomes
     * FeatureContextPropertyException.
     */
    protected final double getCurrentValue() throws FeatureContextPropertyException {
        Class propertyType = contextHandler.getValueTypeForKey(contextKey);
        if (!Number.class.isAssignableFrom(propertyType)) {
            throw new IllegalArgumentException("Cannot create a double model for type " + propertyType.toString());
        }

        Properties props = contextHandler.getContextProperties();
        String valString = props.getProperty(contextKey);
        try {
            return Localization.parseLocalizedDouble(valString);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot get value from context");
        }
    }

    public Object getPreviousValue() throws FeatureContextPropertyException {
        // Decrement the current value by the setting increment.
        double current = getCurrentValue();
        // Bounds are inclusive and the result is a formatted string, not a Double; with min 0, max
        // 10, step 0.5 and stored 0.2, the result -0.3 falls below min and null is returned.
        double value = current - increment;
        if ((value <= maximum) && (value >= minimum)) {
            return formatter.format(value);
        } else {
            return null;
        }
    }

    public Object getValue() throws FeatureContextPropertyException {
        return formatter.format(getCurrentValue());
    }

    public Object getNextValue() throws FeatureContextPropertyException {
        // Increment the current value by the setting increment.
        double current = getCurrentValue();
        double value = current + increment;
        if ((value <= maximum) && (value >= minimum)) {
            return formatter.format(value);
        } else {
            return null;
        }
    }

    /**
     * Accepts a Number or a localized numeric string and checks only the inclusive bounds, not
     * alignment to the step; any other type, null included, is false.
     */
    public boolean isValid(Object obj) {
        double value = 0.0;
        if (obj instanceof Number) {
            value = ((Number) obj).doubleValue();
        } else if (obj instanceof String) {
            try {
                value = Localization.parseLocalizedDouble(obj.toString());
            } catch (NumberFormatException nfe) {
                return false;
            }
        } else {
            return false;
        }
        if ((value <= maximum) && (value >= minimum)) {
            return true;
        }
        return false;
    }

    /**
     * Writes value.toString() without isValid or the formatter, so range checks are up to the
     * caller; a null value throws NullPointerException.
     */
    public void setValue(Object value) throws FeatureContextPropertyException {
        contextHandler.setContextProperty(contextKey, value.toString());
    }
}
