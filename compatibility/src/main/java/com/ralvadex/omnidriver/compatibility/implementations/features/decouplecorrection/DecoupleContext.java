/*
 * Holds the on/off state of decouple correction and exposes it as a single string property under
 * one key, so the setting can be saved, restored and edited by key. Every key-based accessor
 * accepts only that key and throws FeatureContextPropertyException for any other.
 * setContextProperty parses the text, and it fires a context-changed notice only when the stored
 * flag actually flips.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.decouplecorrection;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.ElectricDarkContext;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class DecoupleContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

    /**
     * Sets the starting flag directly, so no change notice is fired here.
     */
    public DecoupleContext(boolean decoupleEnabled) {
        this.decoupleEnabled = decoupleEnabled;
    }

    @Override
    public <T extends FeatureContext> void cloneContext(T context) {
    }

    public boolean isEnabled() {
        return this.decoupleEnabled;
    }
    // Put the "isEnabled" value into a Properties object so that the settings
    // can be saved and restored.
    // Boolean values are stored as "true" and "false" strings.
    static final String DECOUPLE_EDC_NLC_KEY = "decoupleEdcNlcKey";

    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // For example, an enabled context yields the property "true" under this key.
        retval.setProperty(DECOUPLE_EDC_NLC_KEY, Boolean.toString(decoupleEnabled));
        return retval;
    }

    //
    // The next methods provide access to the properties.
    //
    @Override
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        if (DECOUPLE_EDC_NLC_KEY.equals(key)) {
            // The description text is looked up in the resource bundle tied to
            // ElectricDarkContext, under "DecoupleContext.Desc".
            return NbBundle.getMessage(ElectricDarkContext.class, "DecoupleContext.Desc");
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    @Override
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        if (DECOUPLE_EDC_NLC_KEY.equals(key)) {
            return Boolean.class;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    @Override
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        // A null key also fails this test, since equals(null) returns false, so it throws here.
        if (false == DECOUPLE_EDC_NLC_KEY.equals(key)) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        // parseBoolean gives true only for "true" in any letter case; null, "yes" or "1" all give
        // false.
        boolean enabled = Boolean.parseBoolean(value);
        // Listeners hear only real changes: setting "true" twice in a row fires a single notice.
        if (enabled != decoupleEnabled) {
            decoupleEnabled = enabled;
            fireFeatureContextChanged();
        }
    }

    @Override
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        // Even the known key has no model, so every call ends in an exception; callers are
        // expected to rely on the Boolean value type instead.
        if (DECOUPLE_EDC_NLC_KEY.equals(key)) {
            throw new FeatureContextPropertyException("Boolean type does not provide a model.");
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    @Override
    public List<DriverAlert> getAlerts() {
        // A fresh empty list is returned on each call.
        return new Vector<>();
    }
    private boolean decoupleEnabled = false;
}
