package com.ralvadex.omnidriver.compatibility.implementations.features.buffer;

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
 * Feature context for an FPGA controlled buffer.
 */

public class FpgaBufferFeatureContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {
    /**
     * Creates a context with the given buffer state.
     */
    public FpgaBufferFeatureContext(boolean bufferEnabled) {
        this.bufferEnabled = bufferEnabled;
    }
    /**
     * Implementation of <code>FeatureContextPropertiesHandler.setContextProperty()</code>.
     * Sets the particular aspect of state that is named with <code>key</code>
     * to the value in <code>value</code>.
     */

    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        // Keys have the form "fpgaBufferKey:<index>", so "fpgaBufferKey:0" splits into
        // ["fpgaBufferKey", "0"]. Only the part before the first colon is checked, and the index
        // does not affect the single stored flag.
        String[] strs = key.split(":");
        // A key with no colon, or one ending in a colon such as "fpgaBufferKey:", has fewer than
        // two parts because split drops trailing empty strings.
        if (strs.length < 2)
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        if (false == "fpgaBufferKey".equals(strs[0])) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        boolean changed = false;
        boolean en = false;
        try {
            // Only "true", in any letter case, gives true. Any other text, and null, gives false.
            en = Boolean.parseBoolean(value);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse value: " + value);
        }

        // last setting controls
        if (en != this.bufferEnabled) {
            // Listeners are notified only on a real change, so setting the same value twice fires
            // one event.
            changed = true;
            bufferEnabled = en;
        }

        // if anything has changed, then fire the change event
        if (true == changed)
            fireFeatureContextChanged();
    }  // end setContextProperty()

    /**
     * Implementation of <code>getPropertyModel</code> method from
     * <code>FeatureContextPropertiesHandler</code>.
     */

    public ContextPropertyModel getPropertyModel(String key)
            throws FeatureContextPropertyException {
        // Only the prefix is checked here, so a bare "fpgaBufferKey" with no index is accepted,
        // unlike in setContextProperty.
        if (key.startsWith("fpgaBufferKey"))
            return propertyModel;

        throw new FeatureContextPropertyException("Unknown key: " + key);
    }  // end getPropertyModel()

    /**
     * Implementation of <code>getContextProperties</code> method from
     * <code>FeatureContextPropertiesHandler</code>.
     */
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // A single property with index 0 is published, and its text parses back through
        // setContextProperty.
        retval.setProperty("fpgaBufferKey:0", Boolean.toString(isBufferEnabled()));
        return retval;
    }

    /**
     * Implementation of <code>getDescriptionForKey()</code> method
     * for <code>FeatureContextPropertiesHandler</code>.
     */
    public String getDescriptionForKey(String key)
            throws FeatureContextPropertyException {

        String[] strs = key.split(":");
        if (strs.length < 2)
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        // The index from the key is placed between the two localized parts of the description.
        if ("fpgaBufferKey".equals(strs[0]))
            return NbBundle.getMessage(FpgaBufferFeatureContext.class, "FpgaBufferFeatureContext.Key.1")
                    + strs[1]+NbBundle.getMessage(FpgaBufferFeatureContext.class, "FpgaBufferFeatureContext.Key.2");
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    /**
     * Implementation of <code>getValueTypeForKey()</code> method
     * for <code>FeatureContextPropertiesHandler</code>.
     */
    public Class<Boolean> getValueTypeForKey(String key)
            throws FeatureContextPropertyException {
        if (key.startsWith("fpgaBufferKey"))
            return Boolean.class;

        throw new FeatureContextPropertyException("Unknown key: " + key);
    }   // end getValueTypeForKey()

    /**
     * Implementation of <code>getAlerts</code> method from
     * <code>FeatureContextPropertiesHandler</code>.
     */
    public List<DriverAlert> getAlerts() {
        // no driver alerts are tracked, so an empty vector is returned
        return new Vector<DriverAlert>();
    }   // end getAlerts()

    /**
     * Returns whether the FPGA buffer should be active.
     * @return true if the buffer is enabled
     */
    public boolean isBufferEnabled() {
        return bufferEnabled;
    }

    /**
     * Sets whether the FPGA buffer should be active.
     * @param bufferEnabled
     */
    public void setBufferEnabled(boolean bufferEnabled) {
        // Unlike setContextProperty, this setter never fires a change event.
        this.bufferEnabled = bufferEnabled;
    }

    private ContextPropertyModel propertyModel;
    private boolean bufferEnabled;
}
