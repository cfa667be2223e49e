/*
 * Holds one integer boxcar width and exposes it through the generic feature-context property
 * interface under the boxcar-width constant's key. Each keyed method accepts a key that is a
 * prefix of that constant's key, including the full key, and throws
 * FeatureContextPropertyException for anything else. setContextProperty notifies context listeners
 * only when the parsed width differs from the stored one, while setBoxcarWidth changes the width
 * silently. The integer property model carries the allowed range and is returned as is to callers.
 */
package com.ralvadex.oceanview.devsim.api.features;

import com.ralvadex.oceanview.devsim.baseclasses.FeatureContextImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyIntegerModel;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class SpectrometerBoxcarContext extends FeatureContextImpl
{
    /**
     * min and max go only into the property model; the width is stored unchecked, so a value
     * outside that range is kept as given. A rejected range surfaces as an AssertionError rather
     * than a checked exception, so callers need no try block.
     */
    public SpectrometerBoxcarContext(int boxcar, int min, int max)
    {
        boxcarWidth = boxcar;
        try {
            propertyModel = new ContextPropertyIntegerModel(this,
                FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey(),
                min, max, 1);
        } catch (FeatureContextPropertyException ex) {
            throw new AssertionError("Boxcar width context is internally inconsistent.");
        }
    }

    @SuppressWarnings("unchecked") // for { T ctx }
    @Override
    public <T extends FeatureContext> void cloneContext(T ctx) {}

    /**
     * Copies the width and points at the same property model object as the source, so both
     * contexts report the same range.
     */
    public SpectrometerBoxcarContext(SpectrometerBoxcarContext that)
    {
        boxcarWidth = that.boxcarWidth;
        propertyModel = that.propertyModel;
    }

    public int getBoxcarWidth()
    {
        return boxcarWidth;
    }

    /**
     * No context-changed notification is fired here; use setContextProperty when listeners must
     * hear of the change.
     */
    public void setBoxcarWidth (int boxcarWidth)
    {
        this.boxcarWidth = boxcarWidth;
    }

    @Override
    public void setContextProperty (String key, String value)
            throws FeatureContextPropertyException {
        boolean changed = false;
        if (FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey().startsWith(key)) {
            try {
                // A non-numeric value is rejected with an exception: the width stays as it was and no
                // listener is notified.
                int temp = Integer.parseInt(value);
                // Example: with 5 stored, the value "5" leaves changed false and fires nothing,
                // while "7" stores 7 and fires once.
                if (temp != boxcarWidth) {
                    boxcarWidth = temp;
                    changed = true;
                }
            } catch (NumberFormatException nfe) {
                throw new FeatureContextPropertyException ("Invalid boxcar width: " + value);
            }
            if (changed) {
                fireFeatureContextChanged ();
            }
        } else {
            throw new FeatureContextPropertyException ("Unknown key: " + key);
        }
    }

    @Override
    public Properties getContextProperties()
    {
        // A fresh Properties object holds the width as a decimal string under the full boxcar key,
        // whatever prefix was used to set it.
        Properties retval = new Properties();
        retval.setProperty (FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey(),
                Integer.toString (getBoxcarWidth()));
        return retval;
    }

    @Override
    public String getDescriptionForKey (String key)
        throws FeatureContextPropertyException
    {
        if (FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey().startsWith(key)) {
            return FeatureContextPropertyConstants.BOXCAR_WIDTH.getDescription();
        } else {
            throw new FeatureContextPropertyException ("Unknown key: " + key);
        }
    }

    @Override
    public Class getValueTypeForKey (String key)
        throws FeatureContextPropertyException
    {
        if (FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey().startsWith(key)) {
            return FeatureContextPropertyConstants.BOXCAR_WIDTH.getValueType();
        } else {
            throw new FeatureContextPropertyException ("Unknown key: " + key);
        }
    }

    @Override
    public ContextPropertyModel getPropertyModel (String key)
        throws FeatureContextPropertyException
    {
        if (FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey().startsWith(key)) {
            return propertyModel;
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

    private ContextPropertyModel propertyModel = null;
    private int boxcarWidth;
}
