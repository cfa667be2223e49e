/*
 * Holds a single boolean, whether stray-light correction is enabled, and exposes it through the
 * generic property interface under the key "strayLightCorrectionEnabled". Each keyed method
 * accepts only that key and throws FeatureContextPropertyException for any other. Setting the
 * property notifies context listeners only when the parsed value differs from the current one.
 */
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

public class StrayLightCorrectionContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {
    
    public StrayLightCorrectionContext(boolean strayLightCorrectionEnabled) {
        super();
        this.strayLightCorrectionEnabled = strayLightCorrectionEnabled;
    }
    
    public boolean isEnabled() {
        return this.strayLightCorrectionEnabled;
    }
    
    public Properties getContextProperties() {        
        Properties retval = new Properties();
        // Serialised as "true" or "false", the same form setContextProperty reads back.
        retval.setProperty("strayLightCorrectionEnabled", Boolean.toString(this.strayLightCorrectionEnabled));
        return retval;
    }

    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        if ("strayLightCorrectionEnabled".equals(key)) {
            return NbBundle.getMessage(StrayLightCorrectionContext.class, "StrayLightCorrectionContext.Desc");
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        if ("strayLightCorrectionEnabled".equals(key)) {
            return Boolean.class;
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        if (false == "strayLightCorrectionEnabled".equals(key)) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        
        // Boolean.parseBoolean yields true only for a case-insensitive "true". For example, "TRUE"
        // enables the correction, while "yes", "1" or null disable it.
        boolean enabled = Boolean.parseBoolean(value);
        // Equal values fire nothing, so listeners see only real changes.
        if (enabled != this.strayLightCorrectionEnabled) {
            this.strayLightCorrectionEnabled = enabled;
            fireFeatureContextChanged();
        }
    }
    
    /**
     * A boolean property offers no choice model, so even the known key throws here. Callers can
     * tell this case apart by getValueTypeForKey returning Boolean.class.
     */
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        if ("strayLightCorrectionEnabled".equals(key)) {
            throw new FeatureContextPropertyException("Boolean type does not provide a model.");
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }
    
    /**
     * Returns a fresh empty list on each call, because this context raises no alerts.
     */
    public List<DriverAlert> getAlerts() {
        return new Vector<DriverAlert>();
    }
    
    /**
     * The field initializer runs before the constructor body, which then overwrites it with the
     * argument.
     */
    private boolean strayLightCorrectionEnabled = false;
}
