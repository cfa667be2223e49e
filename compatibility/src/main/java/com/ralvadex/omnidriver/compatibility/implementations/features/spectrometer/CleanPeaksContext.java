/*
 * Holds one on/off setting for peak cleaning and exposes it through the generic feature-context
 * properties interface as a single boolean property under the literal key "cleanPeaksKey". Every
 * key-based method matches that same literal and throws FeatureContextPropertyException for any
 * other key. setContextProperty notifies observers through the inherited fireFeatureContextChanged
 * when the value changes.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class CleanPeaksContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

    private boolean enable;

    public CleanPeaksContext(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnabled() {
        return (this.enable);
    }

    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // Stored as "true" or "false", the form that setContextProperty parses back.
        retval.setProperty("cleanPeaksKey", Boolean.toString(enable));
        return (retval);
    }

    @Override
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        if ("cleanPeaksKey".equals(key)) {
            return NbBundle.getMessage(CleanPeaksContext.class, "CleanPeaksContext.Desc");
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    @Override
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        if ("cleanPeaksKey".equals(key)) {
            return Boolean.class;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    @Override
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        // The key is checked first, so an unknown key leaves the state untouched.
        if (false == "cleanPeaksKey".equals(key)) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        // Only "true", in any letter case, enables; null or any other text disables.
        boolean enabled = Boolean.parseBoolean(value);
        // Repeating the current value fires nothing.
        if (enabled != enable) {
            enable = enabled;
            fireFeatureContextChanged();
        }
    }

    @Override
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        if ("cleanPeaksKey".equals(key)) {
            // The key is known, but a boolean offers no model, so callers should check
            // getValueTypeForKey first.
            throw new FeatureContextPropertyException("Boolean type does not provide a model.");
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    public java.util.List<DriverAlert> getAlerts() {
        // Returns a new empty list on every call.
        return (new Vector<DriverAlert>());
    }

}
