/*
 * Holds a boxcar width and exposes it through the generic feature-context properties interface as
 * one integer property keyed by FeatureContextPropertyConstants.BOXCAR_WIDTH. The constructor also
 * builds an integer property model from the caller's minimum and maximum with a step of 1.
 * getPropertyModel hands that model out, so an editor can offer the allowed range.
 * setContextProperty parses a string, stores it and notifies observers through the inherited
 * fireFeatureContextChanged. Every other key throws FeatureContextPropertyException.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyIntegerModel;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.Properties;
import java.util.Vector;

public class BoxcarAverageContext extends FeatureContextImpl
        implements FeatureContextPropertiesHandler {

    private int boxcarWidth = 0;
    private ContextPropertyModel propertyModel;

    public BoxcarAverageContext(int boxcarWidth, int min, int max) {
        this.boxcarWidth = boxcarWidth;
        try {
            // The model is tied to this context and the same key; for example, min 0 and max 15
            // describe widths 0 to 15 in steps of 1.
            propertyModel = new ContextPropertyIntegerModel(this,
                FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey(), min, max, 1);
        } catch (FeatureContextPropertyException ex) {
            // Turns the model's checked exception into an unchecked error, so the constructor need
            // not declare it.
            throw new AssertionError("Boxcar width context is internally inconsistent.");
        }
    }

    public int getBoxcarWidth() {
        return (boxcarWidth);
    }

    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // Written in decimal so that setContextProperty can read it back with Integer.parseInt.
        retval.setProperty(FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey(),
            Integer.toString(boxcarWidth));
        return (retval);
    }


    @Override
    public String getDescriptionForKey(String key)
            throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey().equals(key)) {
            return (FeatureContextPropertyConstants.BOXCAR_WIDTH.getDescription());
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }


    }

    @Override
    public Class getValueTypeForKey(String key)
            throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey().equals(key)) {
            return FeatureContextPropertyConstants.BOXCAR_WIDTH.getValueType();
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    @Override
    public void setContextProperty(String key, String value)
            throws FeatureContextPropertyException {
        if (false == FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey().equals(key)) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        try {
            // Only a plain decimal integer parses: "5" gives 5, while "5.0", " 5" or null throw
            // NumberFormatException, which is reported below as FeatureContextPropertyException.
            int boxcar = Integer.parseInt(value);
            // Unchanged values fire nothing, so writing the same width twice notifies once.
            if (boxcar != boxcarWidth) {
                boxcarWidth = boxcar;
                fireFeatureContextChanged();
            }
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse value: " + value);
        }
    }

    @Override
    public ContextPropertyModel getPropertyModel(String key)
            throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey().equals(key)) {
            // The same model instance is returned on every call.
            return propertyModel;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    public java.util.List<DriverAlert> getAlerts() {
        // Returns a new empty list on each call; no alerts are produced here.
        return (new Vector<DriverAlert>());
    }

}
