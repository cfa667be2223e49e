/*
 * Holds a single pulsed-mode flag and exposes it to the property framework as one Boolean property
 * named PROPERTY_KEY plus an index, for example "USBLS450pulsedMode:0". Keys are split on ':'. The
 * first part selects the property, and the second must parse as an integer but is otherwise
 * unused. setContextProperty fires a context-changed notification only when the stored flag
 * actually changes.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.usbls450;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class USB_LS_450_FeatureContext
    extends FeatureContextImpl
    implements FeatureContextPropertiesHandler {

    public USB_LS_450_FeatureContext(boolean pulsedMode) {
        this.pulsedMode = pulsedMode;
    }

    /* interface */

    public boolean getPulsedMode() {
        return pulsedMode;
    }

    /* FeatureContextPropertiesHandler */

    @Override
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        String[] strs = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: "+key);
        }

        if (false == PROPERTY_KEY.equals(strs[0])) {
            throw new FeatureContextPropertyException("Unknown key: "+key);            
        }

        boolean changed = false;
        boolean en = false;
        try {
            // parseBoolean never throws: "TRUE" gives true while "yes" gives false, so only the
            // index can cause the parse error below. "USBLS450pulsedMode:x" fails and
            // "USBLS450pulsedMode:0" passes.
            en = Boolean.parseBoolean(value);
            Integer.parseInt(strs[1]);
        } catch (NumberFormatException nfe) {
           throw new FeatureContextPropertyException("Cannot parse value: "+ value);
        }
        if (en != pulsedMode) {
            pulsedMode = en;
            changed = true;
        }

        if (true == changed) {
            fireFeatureContextChanged();
        }
    }

    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // Always a single entry at index 0, holding "true" or "false".
        retval.setProperty(PROPERTY_KEY+":0", Boolean.toString(getPulsedMode()));
        return retval;
    }

    @Override
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        String[] strs = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: "+key);
        }
        if (PROPERTY_KEY.equals(strs[0])) {
            // The index from the key is placed between two bundle messages.
            return NbBundle.getMessage(USB_LS_450_FeatureContext.class, "USB_LS_450_FeatureContext.Key.1")+strs[1]+NbBundle.getMessage(USB_LS_450_FeatureContext.class, "USB_LS_450_FeatureContext.Key.2");
        }
        throw new FeatureContextPropertyException("Unknown key: "+key);
    }

    @Override
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        // A prefix test, looser than the split check in the other methods: a key with no index
        // still matches here.
        if (key.startsWith(PROPERTY_KEY)) {
            return Boolean.class;
        }
        throw new FeatureContextPropertyException("Unknown key: "+key);
    }

    @Override
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        if (key.startsWith(PROPERTY_KEY)) {
            // Matching keys still throw, since a Boolean property has no model; callers must catch
            // this for valid keys too.
            throw new FeatureContextPropertyException("Boolean type does not provide model.");
        }
        throw new FeatureContextPropertyException("Unknown key: "+key);
    }

    @Override
    public List<DriverAlert> getAlerts() {
        // Returns a fresh empty list on each call; this context reports no alerts.
        return new Vector<DriverAlert>();
    }

    /* implementation */

    private boolean pulsedMode = false;
    /**
     * Package-visible; also the persistence key read in USB_LS_450_Feature.loadPersistence.
     */
    static final String PROPERTY_KEY = "USBLS450pulsedMode";
}
