/*
 * Holds the on/off state of electric dark correction and publishes it as the single property
 * "electricDarkCorrectionEnabled" through the generic feature-context interface. Readers get it as
 * text from getContextProperties, and writers push text into setContextProperty, which parses it
 * and notifies base-class listeners only on a real change. Every lookup by any other key throws
 * FeatureContextPropertyException, and getAlerts returns a new empty list on each call.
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
 * This class is used to store the state of the electric dark control.
 * @see ElectricDarkControl
 */
public class ElectricDarkContext
    extends FeatureContextImpl
    implements FeatureContextPropertiesHandler
{
    /**
     * Sets the starting state directly; unlike setContextProperty, this fires no change
     * notification.
     */
    public ElectricDarkContext(boolean electricDarkEnabled) {
        super();
        this.electricDarkEnabled = electricDarkEnabled;
    }


    public boolean isEnabled() {
        return this.electricDarkEnabled;
    }


    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // Written as "true" or "false", which setContextProperty parses back to the same value.
        retval.setProperty("electricDarkCorrectionEnabled",
                           Boolean.toString(this.electricDarkEnabled));
        return retval;
    }


    @Override
    public String getDescriptionForKey(String key)
        throws FeatureContextPropertyException
    {
        if ("electricDarkCorrectionEnabled".equals(key)) { //$NON-NLS-1$
            return NbBundle.getMessage(ElectricDarkContext.class, "ElectricDarkContext.Desc");
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }


    @Override
    public Class getValueTypeForKey(String key)
        throws FeatureContextPropertyException
    {
        if ("electricDarkCorrectionEnabled".equals(key)) { //$NON-NLS-1$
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
        // The key is checked before parsing, so an unknown key leaves the state untouched.
        if (false == "electricDarkCorrectionEnabled".equals(key)) { //$NON-NLS-1$
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        // parseBoolean is case-insensitive and returns false for anything that is not "true",
        // including null, so a malformed value disables the correction instead of throwing.
        boolean enabled = Boolean.parseBoolean(value);
        if (enabled != this.electricDarkEnabled) {
            this.electricDarkEnabled = enabled;
            fireFeatureContextChanged();
        }
    }


    @Override
    public ContextPropertyModel getPropertyModel(String key)
        throws FeatureContextPropertyException
    {
        // The recognised key also throws here, because a Boolean property has no range model.
        if ("electricDarkCorrectionEnabled".equals(key)) { //$NON-NLS-1$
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


    private boolean electricDarkEnabled = false;
}
