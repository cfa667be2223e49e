package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyIntegerModel;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * "Context" for scans to average.
 * 
 */
public class ScansToAverageContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

    
    /**
     * Standard constructor
     * @param scansToAverage    Number of scans to average
     * @param min               Minimum legal averages
     * @param max               Maximum legal averages
     * @param stopping          If true, averaging is stopping
     * @throws AssertionError if the context configuration is internally inconsistent
     */
    public ScansToAverageContext(int scansToAverage, int min, int max, boolean stopping) {
        // The value is not checked against min and max. The bounds only feed the property model.
        this.scansToAverage = scansToAverage;
        this.stoppingAverages = stopping;

        try {
            // Integer model over min..max with step 1. A rejected configuration is a programming
            // error and is rethrown unchecked.
            propertyModel = new ContextPropertyIntegerModel(this,
                    FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey(),
                    min, max, 1);
        } catch (FeatureContextPropertyException ex) {
            throw new java.lang.AssertionError("Averages context is internally inconsistent.");
        }
    }

    /**
     * Get the number of scans to average
     * 
     * @return Scan to average
     */
    public int getScansToAverage() {
        return scansToAverage;
    }

    /**
     * Set the number of scans to average
     * 
     * @param averages Number of scans to average
     */
    public void setScansToAverage(int averages) {
        // Always notifies listeners, even when the value is unchanged, unlike setContextProperty.
        this.scansToAverage = averages;
        fireFeatureContextChanged();
    }

    /**
     * Indicate if an abort command has been given
     * 
     * @return Abort status
     */
    public boolean isStoppingAverages() {
        return stoppingAverages;
    }

    /**
     * Set the abort status
     * 
     * @param stop If true, averaging is aborted
     */
    public void setStopAverages(boolean stop) {
        // A stop forces the count to 1. Clearing the stop leaves the count as it is. Listeners are
        // notified in both cases.
        this.stoppingAverages = stop;
        if (true == stop) {
            scansToAverage = 1;
        }
        fireFeatureContextChanged();
    }

    /**
     * Get all the properties for this context.
     * @return Context properties
     */
    public Properties getContextProperties() {
        Properties retval = new Properties();
        retval.setProperty(FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey(),
                Integer.toString(scansToAverage));
        // Both values are written as text that setContextProperty parses back.
        retval.setProperty("averagingAbort", Boolean.toString(stoppingAverages));
        return retval;
    }

    /**
     * Get a textual description for the specified property.
     * @param key   The property key
     * @return      The property description
     * @throws FeatureContextPropertyException if the key is invalid
     */
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey().equals(key)) {
            return FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getDescription();
        } else if ("averagingAbort".equals(key)) {
            return "Stop averaging";
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    /**
     * Get the value type for the specified property.
     * @param key   The property key
     * @return      The value type
     * @throws FeatureContextPropertyException if the key is invalid
     */
    public Class<Boolean> getValueTypeForKey(String key) throws FeatureContextPropertyException {
        // This check and getPropertyModel accept any key that starts with "averagingAbort".
        // setContextProperty and getDescriptionForKey need the exact key. A null key passes the
        // equals test and then throws NullPointerException at startsWith.
        if (FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey().equals(key)) {
            return FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getValueType();
        } else if (key.startsWith("averagingAbort")) {
            return Boolean.class;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    /**
     * Set the value for the specified property
     * @param key   The key
     * @param value The new value
     * @throws FeatureContextPropertyException if the key is unknown or the value cannot be
     * parsed as the expected type
     */
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        boolean changed = false;
        if (FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey().equals(key)) {
            try {
                // Any parseable int is stored, including zero or negative values. No range check
                // against the model bounds is done here.
                int averages = Integer.parseInt(value);
                if (averages != scansToAverage) {
                    scansToAverage = averages;
                    changed = true;
                }
            } catch (NumberFormatException nfe) {
                throw new FeatureContextPropertyException("Cannot parse value: " + value);
            }
        } else if ("averagingAbort".equals(key)) {
            // Never throws: anything other than "true", ignoring case, including null, gives
            // false. Unlike setStopAverages, a true value here does not reset the count to 1.
            boolean stop = Boolean.parseBoolean(value);
            if (stop != stoppingAverages) {
                stoppingAverages = stop;
                changed = true;
            }
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        // At most one notification, and only when a value actually changed.
        if (true == changed) {
            fireFeatureContextChanged();
        }
    }

    /**
     * Get the property model for the specified key.
     * @param key   The property key
     * @return      The property model
     * @throws FeatureContextPropertyException if modeling the specified property is not possible
     */
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey().equals(key)) {
            return propertyModel;
        } else if (key.startsWith("averagingAbort")) {
            // The boolean property has no model. Callers must expect this exception.
            throw new FeatureContextPropertyException("Boolean type does not provide a model.");
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    /**
     * Get a list of alerts that should be displayed for this context.
     * @return Alert list
     */
    public List<DriverAlert> getAlerts() {
        return new Vector<DriverAlert>();
    }
    /**
     * Placeholder only; the constructor always overwrites it.
     */
    private int scansToAverage = 0;
    private ContextPropertyModel propertyModel;
    private boolean stoppingAverages = false;
}
