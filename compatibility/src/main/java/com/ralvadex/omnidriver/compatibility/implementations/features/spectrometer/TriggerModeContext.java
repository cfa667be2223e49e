/*
 * Holds the selected trigger mode together with a list model of every mode passed in, and exposes
 * the mode as the single property "triggerMode". The property is written and parsed through the
 * mode's integer form, while the list model offers the modes' string forms. setContextProperty
 * notifies context listeners only when the parsed mode differs from the current one, and
 * setTrigger changes the mode without notifying anyone.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyListModel;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.openide.util.NbBundle;

public class TriggerModeContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {
    
    /**
     * The list model's entries follow the iteration order of allModes, each converted with
     * toString.
     */
    public TriggerModeContext(Set<TriggerMode> allModes, TriggerMode mode) {      
        this.mode = mode;
        
        List<String> modeStrings = new Vector<String>();
        Iterator<TriggerMode> iter = allModes.iterator();
        while (iter.hasNext()) {
            modeStrings.add(iter.next().toString());
        }
        
        try {
            // The list model constructor declares FeatureContextPropertyException. With this class
            // passing a fixed key, that exception is treated as impossible and rethrown as an
            // AssertionError.
            this.propertyModel = new ContextPropertyListModel(this, "triggerMode", modeStrings);
        }
        catch (FeatureContextPropertyException ex) {
            // Won't happen
            throw new AssertionError("Trigger mode context is internally inconsistent.");
        }
    }

    public TriggerMode getMode() {
        return mode;
    }
    
    /**
     * Unlike setContextProperty, this fires no context-change event, so listeners are not told
     * about the new mode.
     */
    public void setTrigger(TriggerMode trigger){
    	this.mode = trigger;
    }

    public Properties getContextProperties() {        
        Properties retval = new Properties();
        // Writes the mode's numeric constant rather than its name. A null mode here throws a
        // NullPointerException.
        retval.setProperty("triggerMode", Integer.toString(this.mode.getConstant()));
        return retval;
    }

    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        if ("triggerMode".equals(key)) {
            return NbBundle.getMessage(TriggerModeContext.class, "TriggerModeContext.Desc");
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        if ("triggerMode".equals(key)) {
            // Reports Integer to match the numeric form written by getContextProperties.
            return Integer.class;
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        if (false == "triggerMode".equals(key)) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        
        try {
            // TriggerMode.getMode parses the string. A NumberFormatException from that parse is
            // rethrown as FeatureContextPropertyException carrying the offending value.
            TriggerMode tm = TriggerMode.getMode(value);
            if (tm != this.mode) {
                this.mode = tm;
                fireFeatureContextChanged();
            }
        }
        catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse value: " + value);
        }
    }
    
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        if ("triggerMode".equals(key)) {
            // Returns the same model instance on each call, the one built in the constructor.
            return this.propertyModel;
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }
    
    public List<DriverAlert> getAlerts() {
        // Returns a fresh empty list on each call, because this context raises no alerts.
        return new Vector<DriverAlert>();
    }
    
    
    private TriggerMode mode = null;
    private ContextPropertyModel propertyModel;
    
}
