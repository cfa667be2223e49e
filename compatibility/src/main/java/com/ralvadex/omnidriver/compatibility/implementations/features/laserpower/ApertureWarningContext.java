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
 * This is the context for laser aperture warning feature.
 */

public class ApertureWarningContext extends FeatureContextImpl implements FeatureContextPropertiesHandler{
    
    private ContextPropertyModel propertyModel;
    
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
    @Override
    public void setContextProperty(String key, String value) 
        throws FeatureContextPropertyException {
        // Keys have the form "name:index", e.g. "laserApertureWarnKey:0". A key without a colon
        // splits into one part and is rejected as badly formed.
        String strs[] = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        // Only the key is checked. The value is not kept, since this context holds no state to
        // change and fires no change event.
        if (false == "laserApertureWarnKey".equals(strs[0])) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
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
        // Unlike the setter, this matches by prefix, so "laserApertureWarnKey" is accepted with or
        // without an index.
        if (key.startsWith("laserApertureWarnKey")) {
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
    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // The single exposed property always reads "true", whatever was passed to
        // setContextProperty.
        retval.setProperty("laserApertureWarnKey:0", Boolean.TRUE.toString());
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
        // The index is placed between two bundle messages, e.g. "0" goes between Key.1 and Key.2.
        // These bundle keys carry the OrbitalRasterContext name as written and must exist in this
        // class's bundle.
        if ("laserApertureWarnKey".equals(strs[0])) {
            return org.openide.util.NbBundle.getMessage(ApertureWarningContext.class, 
                    "OrbitalRasterContext.Key.1") + strs[1] + 
                    org.openide.util.NbBundle.getMessage(ApertureWarningContext.class, 
                    "OrbitalRasterContext.Key.2");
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
        // Prefix match, as in getPropertyModel.
        if (key.startsWith("laserApertureWarnKey")) {
            return Integer.class;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }           
    
    /**
     * This is the context for the aperture warning feature.
     * 
     */
    public ApertureWarningContext() {
    }
    
    /**
     * An aperture warning feature context can't generate alerts
     * at the moment.
     * 
     * @return
     */
    @Override
    public List<DriverAlert> getAlerts() {
        // Returns a new empty list on each call, so callers may change it without touching this
        // context.
        return new Vector<DriverAlert>();
    }
}
