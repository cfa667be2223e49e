/*
 * Holds one high gain mode setting, the requested on/off state plus whether it should also become
 * the device default, and exposes it as string properties keyed "highGainMode:<index>".
 * setContextProperty parses such a key and value, updates the mode and notifies listeners only on
 * a real change, while getContextProperties writes the mode back out under index 0. The default
 * flag is fixed at construction and does not appear in the properties.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.highgainmode;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class HighGainModeFeatureContext extends FeatureContextImpl 
                                        implements FeatureContextPropertiesHandler {

	private boolean mode = false;
    private boolean setDefaultMode = false;
	
	public HighGainModeFeatureContext(boolean mode, boolean setDefaultMode) {
		this.mode = mode;
		this.setDefaultMode = setDefaultMode;
	}

	public boolean getMode() {
		return mode;
	}

    public boolean getSetDefaultMode() {
        return setDefaultMode;
    }

    @Override
    public void setContextProperty(String key, String value)
            throws FeatureContextPropertyException {
        // Splitting on colons turns "highGainMode:0" into two parts; "highGainMode" or
        // "highGainMode:" gives one part, since split drops trailing empty strings, and is
        // rejected as badly formed.
        String[] strs = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        } else if (false == "highGainMode".equals(strs[0])) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        boolean changed = false;        
        boolean en = false;
        // Boolean.parseBoolean never throws and yields true only for "true" in any letter case, so
        // "yes" or null becomes false; only the integer check on the part after the colon can
        // raise the parse error, and the index value itself is not kept.
        try {
            en = Boolean.parseBoolean(value);
            Integer.parseInt(strs[1]);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse value: " + value);
        }
        // Listeners fire only when the value differs, so setting the current value again is
        // silent.
        if (en != mode) {
            mode = en;
            changed = true;
        }
        if (true == changed) {
            this.fireFeatureContextChanged();
        }
    }

    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // Only index 0 is written, whatever index was used to set the mode.
        retval.setProperty("highGainMode:0", Boolean.toString(this.getMode()));
        return retval;
    }

    @Override
    public String getDescriptionForKey(String key)
            throws FeatureContextPropertyException {
        String[] strs = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        if ("highGainMode".equals(strs[0])) {
            // The description is bundle text, then the index from the key, then more bundle text.
            StringBuilder sb = new StringBuilder(NbBundle.getMessage(HighGainModeFeatureControl.class, "HighGainModeFeatureContext.Key.1"));
            sb.append(strs[1]).append(NbBundle.getMessage(HighGainModeFeatureControl.class, "HighGainModeFeatureContext.Key.2"));
            return sb.toString();
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    @Override
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        // Matches by prefix, so any key beginning with highGainMode, with or without an index, is
        // reported as Boolean.
        if (key.startsWith("highGainMode")) {
            return Boolean.class;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    @Override
    public ContextPropertyModel getPropertyModel(String key)
            throws FeatureContextPropertyException {
        // Boolean keys have no property model, so even a known key throws.
        if (key.startsWith("highGainMode")) {
            throw new FeatureContextPropertyException("Boolean type does not provide a model.");
        } else throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    @Override
    public List<DriverAlert> getAlerts() {
        // A new empty list on each call; this context raises no alerts.
        return new Vector<DriverAlert>();
    }
}
