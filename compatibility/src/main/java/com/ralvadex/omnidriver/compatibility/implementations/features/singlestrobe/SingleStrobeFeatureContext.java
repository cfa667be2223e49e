/*
 * Holds one set of single-strobe settings (enable flag, pulse width, holdoff) behind string-keyed
 * properties. Keys take the form name:index, where the index must parse as an integer but selects
 * nothing; every index maps to the same three fields. setContextProperty updates a field and fires
 * a change notification only when the value actually differs. getContextProperties writes all
 * three back out under index 0. The two integer models carry the minimum, maximum and step for
 * width and holdoff.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.singlestrobe;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyIntegerModel;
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
 * Context for the SingleStrobeFeatureControl.
 *  
 * @see SingleStrobeFeatureControl
 */
public class SingleStrobeFeatureContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

    private int pulseWidthMicroseconds = 0;
    private int holdoffWidthMicroseconds = 0;
    private boolean singleStrobeEnabled = false;
    
    /**
     * @param enabled Parameter for setSingleStrobeEnable().
     * @param pulseWidthMicroseconds Parameter for setSingleStrobeWidthMicroseconds().
     * @param holdoffWidthMicroseconds Parameter for setSingleStrobeDelayMicroseconds().
     * @param minWidthMicroseconds Minimum allowed pulse width.
     * @param maxWidthMicroseconds Maximum allowed pulse width.
     * @param widthIncrementMicroseconds Pulse width step.
     * @param minHoldoffMicroseconds Minimum allowed holdoff time.
     * @param maxHoldoffMicroseconds Maximum allowed holdoff time.
     * @param holdoffIncrementMicroseconds Holdoff time step.
     */
    public SingleStrobeFeatureContext(boolean enabled, int pulseWidthMicroseconds, int holdoffWidthMicroseconds, 
            int minWidthMicroseconds, int maxWidthMicroseconds, int widthIncrementMicroseconds, int minHoldoffMicroseconds, int maxHoldoffMicroseconds, int holdoffIncrementMicroseconds) {
    	
        // The settings are stored as given; the limits are held only by the two models built
        // below.
        this.singleStrobeEnabled = enabled;
        this.pulseWidthMicroseconds = pulseWidthMicroseconds;
        this.holdoffWidthMicroseconds = holdoffWidthMicroseconds;
        
        try {
            // Model keys use index 0, matching the keys getContextProperties emits. A
            // FeatureContextPropertyException here becomes an AssertionError, so construction
            // never throws a checked exception.
            this.pulseWidthModel = new ContextPropertyIntegerModel(this, "pulseWidthKey:0", minWidthMicroseconds, maxWidthMicroseconds, widthIncrementMicroseconds);
            this.holdoffModel = new ContextPropertyIntegerModel(this, "holdOffKey:0", minHoldoffMicroseconds, maxHoldoffMicroseconds, holdoffIncrementMicroseconds);
        } catch (FeatureContextPropertyException ex) {
            throw new AssertionError("Single strobe context is internally inconsistent.");
        }
    }

    /**
     * @return value for delayMicroseconds parameter for setSingleStrobeDelayMicroseconds().
     */
    public int getHoldoffWidthMicroseconds() {
        return holdoffWidthMicroseconds;
    }

    /**
     * @return value for pulseWidthMicroseconds parameter for setSingleStrobeWidthMicroseconds().
     */
    public int getPulseWidthMicroseconds() {
        return pulseWidthMicroseconds;
    }

    /**
     * @return value for enable parameter for setSingleStrobeEnable().
     */
    public boolean isSingleStrobeEnabled() {
        return singleStrobeEnabled;
    }

    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        // For example "holdOffKey:0" splits into "holdOffKey" and "0"; a key without a colon
        // yields one part and is rejected below.
        String[] strs = key.split(":");
        boolean changed = false;
        
        if(strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        try {
            // The index is parsed only to check it is a number; its value is discarded.
            Integer.parseInt(strs[1]);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse value: " + value);
        }
        if ("holdOffKey".equals(strs[0])) {
            int delay = 0;
            try {
                delay = Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                throw new FeatureContextPropertyException("Cannot parse value: " + value);
            }
            // Comparing before assigning keeps repeated identical writes from firing change
            // events.
            if (delay != holdoffWidthMicroseconds) {
                holdoffWidthMicroseconds = delay;
                changed = true;
            }
        } else if ("pulseWidthKey".equals(strs[0])) {
            int width = 0;
            try {
                width = Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                throw new FeatureContextPropertyException("Cannot parse value: " + value);
            }
            if (width != pulseWidthMicroseconds) {
                pulseWidthMicroseconds = width;
                changed = true;
            }
        } else if ("singleStrobeEnable".equals(strs[0])) {
            // Boolean.parseBoolean never throws: any text other than a case-insensitive "true"
            // gives false, so this branch never rejects a value.
            boolean enabled = Boolean.parseBoolean(value);
            if (enabled != singleStrobeEnabled) {
                singleStrobeEnabled = enabled;
                changed = true;
            }
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        
        // At most one notification is sent per call, after the single matching field has changed.
        if (true == changed) {
            this.fireFeatureContextChanged();
        }
    }

    public Properties getContextProperties() {
        Properties retval = new Properties();
        
        // Each key is written with index 0; feeding these entries back through setContextProperty
        // updates the same three fields.
        retval.setProperty("singleStrobeEnable:0", Boolean.toString(isSingleStrobeEnabled()));
        retval.setProperty("holdOffKey:0", Integer.toString(getHoldoffWidthMicroseconds()));
        retval.setProperty("pulseWidthKey:0", Integer.toString(getPulseWidthMicroseconds()));
        
        return retval;
    }

    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        String[] strs = key.split(":");
        
        if(strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        // Keys are matched by prefix, and the index part may be any text. The result is message
        // Key.1, then the index, then a key-specific message; for "holdOffKey:0" that is Key.1 +
        // "0" + Key.3.
        if (key.startsWith("singleStrobeEnable")) {
        	return NbBundle.getMessage(SingleStrobeFeatureContext.class, "SingleStrobeFeatureContext.Key.1") + strs[1] + NbBundle.getMessage(SingleStrobeFeatureContext.class, "SingleStrobeFeatureContext.Key.2");
        } else if (key.startsWith("holdOffKey")) {
            return NbBundle.getMessage(SingleStrobeFeatureContext.class, "SingleStrobeFeatureContext.Key.1") + strs[1] + NbBundle.getMessage(SingleStrobeFeatureContext.class, "SingleStrobeFeatureContext.Key.3");
        } else if (key.startsWith("pulseWidthKey")) {
            return NbBundle.getMessage(SingleStrobeFeatureContext.class, "SingleStrobeFeatureContext.Key.1") + strs[1] + NbBundle.getMessage(SingleStrobeFeatureContext.class, "SingleStrobeFeatureContext.Key.4");
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    public Class<?> getValueTypeForKey(String key) throws FeatureContextPropertyException {
        // Unlike getDescriptionForKey, this matches by prefix only and does not require an index
        // part.
        if (key.startsWith("singleStrobeEnable")) {
            return Boolean.class;
        } else if (key.startsWith("pulseWidthKey")) {
            return Integer.class;
        } else if (key.startsWith("holdOffKey")) {
            return Integer.class;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        if (key.startsWith("singleStrobeEnable")) {
            // The enable flag has no model, so callers must handle the Boolean key apart from the
            // two Integer keys.
            throw new FeatureContextPropertyException("Boolean type does not provide  a model.");
        } else if (key.startsWith("pulseWidthKey")) {
            // The same model instance is returned whatever index the key carries.
            return pulseWidthModel;
        } else if (key.startsWith("holdOffKey")) {
            return holdoffModel;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    public List<DriverAlert> getAlerts() {
        // Returns a new empty list on each call; this context raises no alerts.
        return new Vector<DriverAlert>();
    }

	/**
	 * Set once in the constructor from the limits the control panel passes in.
	 */
	private ContextPropertyModel pulseWidthModel;
    private ContextPropertyModel holdoffModel;
}
