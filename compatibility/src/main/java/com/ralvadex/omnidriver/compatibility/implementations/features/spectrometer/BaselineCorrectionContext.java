/*
 * Holds one on/off setting for baseline correction and exposes it through the generic
 * feature-context properties interface as a single string property, "baselineCorrectionEnabled".
 * Every key-based method matches that same literal, so renaming it means changing all of them. Any
 * other key throws FeatureContextPropertyException. Changes made through setContextProperty notify
 * observers via the inherited fireFeatureContextChanged.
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

public class BaselineCorrectionContext extends FeatureContextImpl
        implements FeatureContextPropertiesHandler {

    private boolean baselineCorrectionEnabled = false;

    public BaselineCorrectionContext(boolean enabled) {
        this.baselineCorrectionEnabled = enabled;
    }

    public boolean isEnabled() {
        return (baselineCorrectionEnabled);
    }

    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // The value is written as "true" or "false", which is the form setContextProperty reads
        // back with Boolean.parseBoolean.
        retval.setProperty("baselineCorrectionEnabled",
                Boolean.toString(baselineCorrectionEnabled));
        return (retval);
    }


    @Override
    public String getDescriptionForKey(String key)
            throws FeatureContextPropertyException {
        if ("baselineCorrectionEnabled".equals(key)) {
            return (NbBundle.getMessage(BaselineCorrectionContext.class, "BaselineCorrectionContext.Desc"));
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }


    }

    @Override
    public Class<Boolean> getValueTypeForKey(String key)
            throws FeatureContextPropertyException {
        if ("baselineCorrectionEnabled".equals(key)) {
            return Boolean.class;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    @Override
    public void setContextProperty(String key, String value)
            throws FeatureContextPropertyException {
        // Unknown keys are rejected before any parsing, so a bad key never changes the state.
        if (false == "baselineCorrectionEnabled".equals(key)) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        // parseBoolean yields true only for "true" in any letter case; null, "yes" or "1" all give
        // false and so switch correction off.
        boolean enabled = Boolean.parseBoolean(value);
        // Observers are notified only on a real change, so setting "true" twice in a row fires one
        // event.
        if (enabled != baselineCorrectionEnabled) {
            baselineCorrectionEnabled = enabled;
            fireFeatureContextChanged();
        }
    }

    @Override
    public ContextPropertyModel getPropertyModel(String key)
            throws FeatureContextPropertyException {
        // The key is known, but a boolean has no value model, so callers must check
        // getValueTypeForKey before asking for one.
        if ("baselineCorrectionEnabled".equals(key)) {
            throw new FeatureContextPropertyException("Boolean type provides no property model.");
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    public java.util.List<DriverAlert> getAlerts() {
        // Returns a fresh empty list on every call; this context reports no alerts.
        return (new Vector<DriverAlert>());
    }

}
