/*
 * Holds one on/off calibration flag and exposes it through a string property interface keyed as
 * "calibratingEnableKey:<index>". A caller reads the current state with getContextProperties,
 * looks up a key's type and description, and writes a new state with setContextProperty. That
 * write notifies listeners through the inherited fireFeatureContextChanged only when the flag
 * actually changes. The constructor and isEnabled read or set the same field directly, without any
 * event.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.calibrate;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class CalibratedContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {
    
    /**
     * Sets the starting state directly, so no change event is fired here.
     */
    public CalibratedContext(boolean enable){
        this.enable=enable;
    }
    
    public boolean isEnabled(){
        return enable;
    }
    
    /**
     * Implementation of <code>FeatureContextPropertiesHandler.setContextProperty()</code>.
     */
    public void setContextProperty(String key, String value)
    throws FeatureContextPropertyException{
        // Keys have the form name:index, so "calibratingEnableKey:0" splits into two parts; the
        // index part is required but its value is never checked.
        String[] strs = key.split(":");
        if (strs.length < 2)
            throw new FeatureContextPropertyException("Badly formed key: "+key);
        if (false == "calibratingEnableKey".equals(strs[0]))
            throw new FeatureContextPropertyException("Unknown key: "+key);
        
        boolean changed = false;
        boolean en = false;
        try {
            // parseBoolean gives true only for "true" in any letter case, so any other value,
            // including null or "1", turns the flag off.
            en = Boolean.parseBoolean(value);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException(
                    "Cannot parse value: " + value);
        }
        
        // last setting controls
        if (en != enable) {
            // The event fires only on a real change, so setting the same value twice notifies
            // listeners once.
            enable = en;
            changed = true;
        }
        
        // if anything has changed, then fire the change event
        if (true == changed)
            fireFeatureContextChanged();
    }
    
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        // This is a prefix test, looser than the split check in setContextProperty, so a bare
        // "calibratingEnableKey" with no index is accepted here but rejected there.
        if (key.startsWith("calibratingEnableKey"))
            return propertyModel;
        
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }
    
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // Reports one entry with index 0, in the same form that setContextProperty accepts.
        retval.setProperty("calibratingEnableKey:0", Boolean.toString(isEnabled()));
        return retval;
    }
    
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        String[] strs = key.split(":");
        if (strs.length < 2)
            throw new FeatureContextPropertyException("Badly formed key: "+key);
        // The index part is put into the text, so "calibratingEnableKey:2" gives "Laser (2)
        // enable".
        if ("calibratingEnableKey".equals(strs[0]))
            return "Laser ("+strs[1]+") enable";
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }
    
    public Class<Boolean> getValueTypeForKey(String key) throws FeatureContextPropertyException {
        if (key.startsWith("calibratingEnableKey"))
            return Boolean.class;
        
        throw new FeatureContextPropertyException("Unknown key: "+key);
    }
    
    /**
     * Implementation of <code>getAlerts</code> method from
     * <code>FeatureContextPropertiesHandler</code>.
     */
    public List<DriverAlert> getAlerts() {
        // no driver alerts are tracked, so an empty vector is returned
        return new Vector<DriverAlert>();
    }   // end getAlerts()
    
    private boolean enable;
    private ContextPropertyModel propertyModel;
}
