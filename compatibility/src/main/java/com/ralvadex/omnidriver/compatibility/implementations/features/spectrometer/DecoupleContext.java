/*
 * Holds one boolean, the decouple setting, and exposes it through the generic feature-context
 * property interface under the single key "decoupleEdcNlcKey". Callers read it as text from
 * getContextProperties, change it through setContextProperty, and query its description and
 * Boolean value type by that key. Any other key is rejected with FeatureContextPropertyException.
 * A base-class change notification is fired only when a set actually flips the value.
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

/**
 * This class is used to store the state of the decouple control.
 * @see DecoupleControl
 */
public class DecoupleContext
    extends FeatureContextImpl
    implements FeatureContextPropertiesHandler
{
    /**
     * The initial state is taken as given, and no change notification is fired for it.
     */
    public DecoupleContext(boolean decoupleEnabled) {
        super();
        this.decoupleEnabled = decoupleEnabled;
    }


    public boolean isEnabled() {
        return this.decoupleEnabled;
    }


    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // Stored as "true" or "false" via Boolean.toString, the same text that setContextProperty
        // parses back.
        retval.setProperty("decoupleEdcNlcKey",
                           Boolean.toString(this.decoupleEnabled));
        return retval;
    }


    @Override
    public String getDescriptionForKey(String key)
        throws FeatureContextPropertyException
    {
        if ("decoupleEdcNlcKey".equals(key)) { //$NON-NLS-1$
            return NbBundle.getMessage(ElectricDarkContext.class, "DecoupleContext.Desc");
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }


    @Override
    public Class getValueTypeForKey(String key)
        throws FeatureContextPropertyException
    {
        if ("decoupleEdcNlcKey".equals(key)) { //$NON-NLS-1$
            return Boolean.class;
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }


    @Override
    public void setContextProperty(String key,
                                   String value)
        throws FeatureContextPropertyException
    {
        if (false == "decoupleEdcNlcKey".equals(key)) { //$NON-NLS-1$
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
        // including null, gives false, so a bad value turns the setting off rather than failing.
        boolean enabled = Boolean.parseBoolean(value);
        // Skipping equal values keeps listeners from being notified of a set that changes nothing.
        if (enabled != this.decoupleEnabled) {
            this.decoupleEnabled = enabled;
            fireFeatureContextChanged();
        }
    }


    @Override
    public ContextPropertyModel getPropertyModel(String key)
        throws FeatureContextPropertyException
    {
        // Even the known key throws, since a boolean has no range model; this class never returns
        // a model.
        if ("decoupleEdcNlcKey".equals(key)) { //$NON-NLS-1$
            throw new FeatureContextPropertyException("Boolean type does not provide a model.");
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }


    @Override
    public List<DriverAlert> getAlerts() {
        return new Vector<DriverAlert>();
    }


    private boolean decoupleEnabled = false;
}
