/*
 * Holds the selected x-axis unit and exposes it through the generic feature-context property
 * interface under the x-axis list key. The constructor turns the full set of allowed units into
 * strings for a list property model, while the current mode is kept as the enum value. Keyed
 * methods accept any prefix of that key and throw FeatureContextPropertyException for anything
 * else. setContextProperty parses a unit and notifies context listeners only when it differs from
 * the current one.
 */
package com.ralvadex.oceanview.devsim.api.features;

import com.ralvadex.oceanview.devsim.baseclasses.FeatureContextImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyListModel;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class XAxisContext extends FeatureContextImpl
{
    /**
     * allModes is iterated once to build the option strings from each unit's toString, so it must
     * be non-null. mode is stored without checking that it belongs to allModes.
     */
    public XAxisContext(Set<XAxisUnit> allModes, XAxisUnit mode)
    {
        this.mode = mode;
        List<String> modeStrings = new Vector<String>();
        Iterator<XAxisUnit> iter = allModes.iterator();
        while (iter.hasNext()) {
            modeStrings.add(iter.next().toString());
        }

        try {
            // A rejected list is reported as an AssertionError rather than a checked exception.
            propertyModel = new ContextPropertyListModel(this,
                    FeatureContextPropertyConstants.XAXIS_LIST.getKey(),
                    modeStrings);
        } catch (FeatureContextPropertyException ex) {
            throw new AssertionError("XAxis mode context is internally inconsistent.");
        }
    }

    @SuppressWarnings("unchecked") // for { T ctx }
    @Override
    public <T extends FeatureContext> void cloneContext(T ctx) {}

    public XAxisUnit getMode()
    {
        return mode;
    }

    @Override
    public void setContextProperty (String key, String value)
        throws FeatureContextPropertyException
    {
        if (FeatureContextPropertyConstants.XAXIS_LIST.getKey().startsWith(key)) {
            // TODO: verify against options
            try {
                // The parsed unit is compared by identity, which for enum constants is equality;
                // setting the current unit again fires nothing.
                XAxisUnit unit = XAxisUnit.fromString(value);
                if (unit != mode) {
                    mode = unit;
                    fireFeatureContextChanged ();
                }
            } catch (NumberFormatException nfe) {
                throw new FeatureContextPropertyException(
                        "Cannot parse value: " + nfe.getMessage());
            }
        } else {
            throw new FeatureContextPropertyException ("Unknown key: " + key);
        }
    }

    @Override
    public ContextPropertyModel getPropertyModel (String key)
        throws FeatureContextPropertyException
    {
        if (FeatureContextPropertyConstants.XAXIS_LIST.getKey().startsWith(key)) {
            return propertyModel;
        } else {
            throw new FeatureContextPropertyException ("Unknown key: " + key);
        }
    }

    @Override
    public Properties getContextProperties()
    {
        Properties retval = new Properties();
        // Saves the constant's name(), so mode must be non-null here or this throws
        // NullPointerException.
        retval.setProperty (FeatureContextPropertyConstants.XAXIS_LIST.getKey(), mode.name());
        return retval;
    }

    @Override
    public String getDescriptionForKey (String key)
        throws FeatureContextPropertyException
    {
        if (FeatureContextPropertyConstants.XAXIS_LIST.getKey().startsWith(key)) {
            return FeatureContextPropertyConstants.XAXIS_LIST.getDescription();
        } else {
            throw new FeatureContextPropertyException ("Unknown key: " + key);
        }
    }

    @Override
    public Class getValueTypeForKey (String key)
        throws FeatureContextPropertyException
    {
        if (FeatureContextPropertyConstants.XAXIS_LIST.getKey().startsWith(key)) {
            // Values are strings, matching the option strings held by the list model.
            return String.class;
        } else {
            throw new FeatureContextPropertyException ("Unknown key: " + key);
        }
    }

    @Override
    public List<DriverAlert> getAlerts ()
    {
        // No alerts: each call returns a new empty list.
        return new Vector<DriverAlert>();
    }

    private XAxisUnit mode = null;
    private ContextPropertyModel propertyModel;
}
