package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyIntegerModel;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * This is the context for the laser power property.
 * 
 */
public class LaserPowerFeatureContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

    /**
     * This is the context for the LaserPower Feature.
     * 
     * @param position
     * @param minPosition
     * @param maxPosition
     */
    public LaserPowerFeatureContext(int position, int minPosition, int maxPosition) {
        this.filterPosition = position;
        try {
            // This is the edit model for "laserPower:0", bounded by minPosition..maxPosition in
            // steps of 1.
            this.propertyModel = new ContextPropertyIntegerModel (this, "laserPower:0", minPosition, maxPosition, 1);
        }
        catch (FeatureContextPropertyException ex) {
            // A rejected model becomes an unchecked error, so callers of the constructor need not
            // handle FeatureContextPropertyException.
            throw new AssertionError("Laser power context is internally inconsistent.");
        }
    }
    
    public int getFilterPosition() {
        return filterPosition;
    }
    
    /**
     * There's only one property, so don't do much fancy stuff here.
     * If the property is set, then we want to change our laser power.
     * 
     * @param key
     * @param value 
     */

    @Override
    public void setContextProperty(String key, String value) 
        throws FeatureContextPropertyException {
        // The key must read "laserPower:index" with a numeric index, e.g. "laserPower:0". A key
        // like "laserPower:x" fails before its name is checked.
        String strs[] = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        try {
            // The index is parsed only to validate it and is otherwise ignored.
            Integer.parseInt(strs[1]);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse value: " + value);
        }
        boolean changed = false;
        if ("laserPower".equals(strs[0])) {
            int position = 0;
            try {
                // The value must be a decimal integer. This method does not check it against the
                // model's range.
                position = Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                throw new FeatureContextPropertyException("Cannot parse value: " + value);
            }

            // Only a real change fires an event. Setting the current position again is silent.
            if (position != this.filterPosition) {
                this.filterPosition = position;
                changed = true;
            }

            if (true == changed) {
                fireFeatureContextChanged();
            }
            return;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }
    
    
    /**
     * 
     * @param key The key to match
     * @return
     * @throws FeatureContextPropertyException 
     */
    @Override
    public ContextPropertyModel getPropertyModel(String key) 
        throws FeatureContextPropertyException {
        // This matches by prefix, so it accepts keys that setContextProperty rejects, such as a
        // bare "laserPower".
        if (key.startsWith("laserPower")) {
            return this.propertyModel;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }
    
    /**
     * Return a Properties object.
     * 
     * @return A Properties object.
     */
    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // There is a single property at index 0, matching the model's key "laserPower:0".
        retval.setProperty("laserPower:0", 
            Integer.toString(getFilterPosition()));
        return retval;
    }
    
    /**
     * Get a description of a particular context property, suitable for
     * the end user.
     * 
     * @param key The key for which we want a description
     * @return 
     */
    @Override
    public String getDescriptionForKey(String key) 
        throws FeatureContextPropertyException {
        String strs[] = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        } 
        if ("laserPower".equals(strs[0])) {
            // The index sits between the two bundle messages.
            return org.openide.util.NbBundle.getMessage(LaserPowerFeatureContext.class, 
                "LaserPowerFeatureContext.Key.1") + strs[1] +
                org.openide.util.NbBundle.getMessage(LaserPowerFeatureContext.class, 
                "LaserPowerFeatureContext.Key.2");
        }     
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }
    
    /**
     * Given a key, what is the appropriate type that this object 
     * expects value.toString() to translate into?
     * 
     * @param key
     * @return 
     */
    @Override
    public Class<Integer> getValueTypeForKey(String key) 
        throws FeatureContextPropertyException {
        if (key.startsWith("laserPower")) {
            return Integer.class;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    @Override
    public List<DriverAlert> getAlerts() {
        return new Vector<DriverAlert>();
    }
    
    private int filterPosition = 0;
    /**
     * Define an edit control model specifically for this context property.
     */
    private ContextPropertyModel propertyModel;
}
