package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * This is the context for laser levels.
 * 
 */
public class LaserLevelContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {
    private ContextPropertyModel propertyModel;
    
    /**
     * This is the context for LaserLevel.
     * 
     * @param level
     */
    public LaserLevelContext(Integer level) {
        // level may be null here, but getContextProperties and setContextProperty unbox it, so
        // with a null level both throw NullPointerException.
        this.level = level;
    }
    
    /**
     * Get the level associated to this context.
     * @return 
     */
    public Integer getLevel() {
        return level;
    }
    
    /**
     * Set a context property, consisting of a key-value pair.
     * The text of a Context Property is of two parts, both
     * read and write.  One part is the key, which should be 
     * sufficient to describe the purpose of the context property
     * but should still be word-wrapped in a table view.  The 
     * value is the thing that can be edited in the table view.
     * For an example from OceanView: a key related to laser power
     * may be "StrobeEnable", with a corresponding value of "1".
     * 
     * @param key A key line that is understandable by the end-user.
     * @param value A string value for the property.
     */
    public void setContextProperty(String key, String value) 
        throws FeatureContextPropertyException {
        // The key must read "laserLevelKey:index". The index part is neither parsed nor checked.
        String strs[] = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        if (false == "laserLevelKey".equals(strs[0])) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        try {
            // The value must be a decimal integer such as "3". Anything else, including "", is
            // reported as unparsable.
            int laser = Integer.parseInt(value);
            // Listeners are notified only when the level actually changes. Setting the same value
            // is silent.
            if (laser != this.level) {
                level = laser;
                fireFeatureContextChanged();
            }
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse value: " + value);
        }
    }
    
    
    /**
     * 
     * @param key The key to match
     * @return
     * @throws FeatureContextPropertyException 
     */
    public ContextPropertyModel getPropertyModel(String key) 
        throws FeatureContextPropertyException {
        // This matches by prefix, so a bare "laserLevelKey" is accepted here even though
        // setContextProperty rejects it.
        if (key.startsWith("laserLevelKey")) {
            return this.propertyModel;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }
    
    /**
     * Return a Properties object.  Each key (converted from Object to
     * String via toString()) should correspond to a String value retrieved
     * via getProperty("key") from this Properties object.  This will be used
     * to expose Context Property controls to the end-user.
     * 
     * @return A Properties object.
     */
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // There is only one property, and it is always at index 0.
        retval.setProperty("laserLevelKey:0", Integer.toString(level));
        return retval;
    }
    
    /**
     * Get a description of a particular context property, suitable for
     * the end user.
     * 
     * @param key The key for which we want a description
     * @return 
     */
    public String getDescriptionForKey(String key) 
        throws FeatureContextPropertyException {
        String strs[] = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        if ("laserLevelKey".equals(strs[0])) {
            // For "laserLevelKey:0" this gives "Laser Level (0)". The text is built here, not
            // taken from a bundle.
            return "Laser Level (" + strs[1] + ")";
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
    public Class<Integer> getValueTypeForKey(String key) 
        throws FeatureContextPropertyException {
        if (key.startsWith("laserLevelKey")) {
            return Integer.class;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }
    
    /**
     * A laser level context can't generate alerts at the moment.
     * 
     * @return
     */
    public List<DriverAlert> getAlerts() {
        // Returns a fresh empty list on each call.
        return new Vector<DriverAlert>();
    }
    
    /*  ------------  Fields -----------  */
    private Integer level;
}
