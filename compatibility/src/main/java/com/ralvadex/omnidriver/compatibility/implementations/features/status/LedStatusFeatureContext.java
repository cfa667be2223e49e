/*
 * Holds a single LED enable flag and translates it to and from string properties keyed
 * "ledStatusEnableKey:<index>". setContextProperty parses a key and value, updates the flag and
 * fires a context change only when the flag actually flips. getContextProperties reports the flag
 * under index 0, and the key description and type lookups describe that same key for property
 * editors.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.status;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class LedStatusFeatureContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

    public LedStatusFeatureContext(boolean enable) {
        ledEnabled = enable;
    }

    public boolean isEnabled() {
        return ledEnabled;
    }

    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        // A key needs at least one colon: "ledStatusEnableKey" alone splits into one part and is
        // rejected, while "ledStatusEnableKey:0" passes; the text after the colon is not checked.
        String[] strs = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        if (false == "ledStatusEnableKey".equals(strs[0])) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        boolean changed = false;

        boolean en = false;
        try {
            // Boolean.parseBoolean yields true only for "true" in any letter case, and every other
            // string, null included, becomes false; with the flag set, "TRUE" changes nothing
            // while "yes" clears the flag and fires a change.
            en = Boolean.parseBoolean(value);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse value: " + value);
        }
        if (en != ledEnabled) {
            ledEnabled = en;
            changed = true;
        }

        if (true == changed) {
            fireFeatureContextChanged();
        }
    }

    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        // Matches by prefix, so a bare "ledStatusEnableKey" with no index is accepted here
        // although setContextProperty rejects it.
        if (key.startsWith("ledStatusEnableKey")) {  // NOI18N
            return propertyModel;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    public Properties getContextProperties() {
        Properties retval = new Properties();
        // Only index 0 is reported, whatever index was used when setting.
        retval.setProperty("ledStatusEnableKey:0", Boolean.toString(isEnabled()));  // NOI18N
        return retval;
    }

    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        String[] strs = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        if ("ledStatusEnableKey".equals(strs[0])) { // NOI18N
            // For "ledStatusEnableKey:3" the text starts with "LED (3" and continues with the
            // bundle string.
            return "LED (" + strs[1] + NbBundle.getMessage(LedStatusFeatureContext.class, "LedStatusFeatureContext.Key.1"); // NOI18N
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    public Class<Boolean> getValueTypeForKey(String key) throws FeatureContextPropertyException {
        if (key.startsWith("ledStatusEnableKey")) { // NOI18N
            return Boolean.class;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    public List<DriverAlert> getAlerts() {
        // A new empty list on each call.
        return new Vector<DriverAlert>();
    }

    private ContextPropertyModel propertyModel;
    private boolean ledEnabled;
}
