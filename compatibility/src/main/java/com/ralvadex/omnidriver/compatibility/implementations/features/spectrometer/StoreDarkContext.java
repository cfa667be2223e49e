package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * Context for the store dark function.
 * 
 */
public class StoreDarkContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

    /**
     * Standard constructor
     * @param storing       True if a dark is being stored
     * @param darkSpec      The current dark spectrum (null if not stored)
     */
    public StoreDarkContext(boolean storing, double[] darkSpec) {
        // The array is kept as passed, not copied. Null means no dark has been stored.
        this.storingDark = storing;
        this.darkSpectrum = darkSpec;
    }

    /**
     * Set the dark spectrum for this context
     * @param dark  The dark spectrum
     */
    public void setDarkSpectrum(double[] dark) {
        // Always notifies listeners, even for the same array or null. The array is held by
        // reference, so later changes by the caller show here.
        darkSpectrum = dark;
        fireFeatureContextChanged();
    }

    /**
     * Get the dark spectrum for this context
     * @return The dark spectrum
     */
    public double[] getDarkSpectrum() {
        // Returns the stored array itself. Changes made by the caller affect this context.
        return darkSpectrum;
    }

    /**
     * Set whether a dark is being stored; listeners are notified on change.
     * 
     * @param storing    True if the dark intensities are to be stored
     */
    public void setStoringDark(boolean storing) {
        // Notifies listeners only on an actual change, matching setContextProperty.
        if (storing != this.storingDark) {
            this.storingDark = storing;
            fireFeatureContextChanged();
        }
    }

    /**
     * Returns true if dark storing is in effect
     * 
     * @return True if dark is to be stored
     */
    public boolean isStoringDark() {
        return storingDark;
    }

    /**
     * Returns true if a dark has been previously stored.
     * @return True if a dark is stored
     */
    public boolean isDarkStored() {
        // Depends only on the array being non-null. An empty array still counts as stored.
        return (null != darkSpectrum);
    }

    /**
     * Set the value for the specified property
     * @param key   The key
     * @param value The new value
     * @throws FeatureContextPropertyException if the key is unknown
     */
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        // Never throws for the value: anything other than "true", ignoring case, including null,
        // means false.
        if ("storingDark".equals(key)) {
            boolean storing = Boolean.parseBoolean(value);
            if (storing != this.storingDark) {
                this.storingDark = storing;
                fireFeatureContextChanged();
            }
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    /**
     * Get the property model for the specified key.
     * @param key   The property key
     * @return      The property model
     * @throws FeatureContextPropertyException if modeling the specified property is not possible
     */
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        // The only property is boolean and has no model, so both branches throw.
        if ("storingDark".equals(key)) {
            throw new FeatureContextPropertyException("Boolean type does not provide a model.");
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    /**
     * Get all the properties for this context.
     * @return Context properties
     */
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // Only the flag is exported. The dark spectrum itself is not part of the properties.
        retval.setProperty("storingDark",
                Boolean.toString(storingDark));
        return retval;
    }

    /**
     * Get a textual description for the specified property.
     * @param key   The property key
     * @return      The property description
     * @throws FeatureContextPropertyException if the key is invalid
     */
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        if ("storingDark".equals(key)) {
            return NbBundle.getMessage(StoreDarkContext.class, "StoreDarkContext.Desc");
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
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        if ("storingDark".equals(key)) {
            return Boolean.class;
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
    private boolean storingDark = false;
    private double[] darkSpectrum = null;
}
