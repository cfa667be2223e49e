package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyListModel;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.api.constants.LinearResolutionMode;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * Context for a change in the spectrometer's resolution
 *
 */
public class ResolutionContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {
    
   /**
     * Standard constructor.
     * @param modes     The available resolution modes
     * @param current   The current resolution mode
     * @throws AssertionError if the context configuration is internally inconsistent
     */
    public ResolutionContext(List<LinearResolutionMode> modes, LinearResolutionMode current) {
        // The list is kept as passed, not copied. getAllResolutionModes and setContextProperty
        // both work on this same list.
        resolutionModes = modes;
        currentMode = current;
        
        // Options are the modes' toString texts. setContextProperty matches values against the
        // same text, so a mode's toString must stay stable and unique for the lookup to work. An
        // empty mode list gives an empty option list.
        List<String> options = new Vector<String>();
        Iterator<LinearResolutionMode> iter = modes.iterator();
        while (iter.hasNext()) {
            options.add(iter.next().toString());
        }
        // The model is built from fixed data. A rejection is treated as a programming error and
        // rethrown unchecked, so the constructor declares no checked exception.
        try {
            resolutionModel = new ContextPropertyListModel(this,
                    "resolutionMode", options);
        } catch (FeatureContextPropertyException ex) {
            throw new java.lang.AssertionError("Resolution context is internally inconsistent.");
        }
    }

    /**
     * Get the current resolution mode.
     * @return Resolution mode
     */
    public LinearResolutionMode getResolutionMode() {
        return currentMode;
    }

    /**
     * Get a list of the available resolution modes.
     * @return List of resolution modes
     */
    public List<LinearResolutionMode> getAllResolutionModes() {
        return resolutionModes;
    }

    /**
     * Get all the properties for this context.
     * @return Context properties
     */
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // current must be non-null here, or toString throws.
        retval.setProperty("resolutionMode",
                currentMode.toString());
        return retval;
    }

    /**
     * Get a textual description for the specified property.
     * @param key   The property key
     * @return      The property description
     * @throws FeatureContextPropertyException if the key is invalid
     */
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        if ("resolutionMode".equals(key)) {
            return NbBundle.getMessage(ResolutionContext.class, "ResolutionContext.Desc");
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
        if ("resolutionMode".equals(key)) {
            return String.class;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    /**
     * Set the value for the specified property
     * @param key   The key
     * @param value The new value
     * @throws FeatureContextPropertyException if the key is unknown
     */
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        // A value that matches no mode's text is ignored without an exception. The first matching
        // mode wins. Listeners fire only when the mode actually differs from the current one.
        if (false == "resolutionMode".equals(key)) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        } else {
            Iterator<LinearResolutionMode> iter = resolutionModes.iterator();
            while (iter.hasNext()) {
                LinearResolutionMode mode = iter.next();
                if (mode.toString().equals(value)) {
                    if (false == mode.equals(currentMode)) {
                        currentMode = mode;
                        fireFeatureContextChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Get the property model for the specified key.
     * @param key   The property key
     * @return      The property model
     * @throws FeatureContextPropertyException if modeling the specified property is not possible
     */
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        if ("resolutionMode".equals(key)) {
            return resolutionModel;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    /**
     * Get a list of alerts that should be displayed for this context.
     * @return Alert list
     */
    public List<DriverAlert> getAlerts() {
        // A new empty list on each call, because this context raises no alerts.
        return new Vector<DriverAlert>();
    }
    private List<LinearResolutionMode> resolutionModes;
    private LinearResolutionMode currentMode;
    private ContextPropertyModel resolutionModel;
}
