/*
 * Holds one on/off flag and exposes it as a single property named "cdsKey". Callers read the flag
 * through isEnabled, or set it as text through setContextProperty, which notifies context
 * listeners only when the parsed value differs from the current one. getContextProperties,
 * getDescriptionForKey and getValueTypeForKey all describe that same key. Any other key raises
 * FeatureContextPropertyException.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.cds;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.ElectricDarkContext;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class CdsContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

    /** Creates a new instance of CdsContext */
    public CdsContext(boolean enable){
        cdsEnabled = enable;
    }

    public boolean isEnabled(){
        return cdsEnabled;
    }

    @Override
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        if(false == "cdsKey".equals(key)){
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        // Boolean.parseBoolean yields true only for "true" in any letter case, so "yes", "1" or
        // null all disable the flag rather than throwing.
        boolean enabled = Boolean.parseBoolean(value);
        // Comparing first means that setting the current value again fires no change notification.
        if(enabled != cdsEnabled){
            cdsEnabled = enabled;
            fireFeatureContextChanged();
        }
    }

    @Override
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        if("cdsKey".equals(key)){
            // The key is known but is a Boolean, so it has no range model; callers should check
            // getValueTypeForKey before asking for a model.
            throw new FeatureContextPropertyException("Boolean type does not provide a model.");
        }

        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        retval.setProperty("cdsKey", Boolean.toString(cdsEnabled));

        return retval;
    }

    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        if("cdsKey".equals(key)){
            // NbBundle looks up the text in the bundle of ElectricDarkContext's package, so the
            // "CdsControl.Desc" entry must exist there rather than in this package.
            return NbBundle.getMessage(ElectricDarkContext.class, "CdsControl.Desc");
        }

        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        if("cdsKey".equals(key)){
            return Boolean.class;
        }

        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    @Override
    public List<DriverAlert> getAlerts() {
        // Returns a new empty list on each call, since this context raises no alerts.
        return new Vector<>();
    }

    /**
     * Starts false and changes only through the constructor or setContextProperty.
     */
    private boolean cdsEnabled = false;
}
