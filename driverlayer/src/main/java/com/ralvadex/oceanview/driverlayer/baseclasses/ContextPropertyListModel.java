/*
 * Steps through a fixed list of string options for one context property. The list position is
 * cached in currentOptionIndex, set from the stored value at construction and after each setValue;
 * previous and next read the neighbours of that cached position, while getValue re-reads the
 * handler each time.
 */
package com.ralvadex.oceanview.driverlayer.baseclasses;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;

import java.util.List;
import java.util.Properties;

public class ContextPropertyListModel implements ContextPropertyModel {

    protected FeatureContextPropertiesHandler contextHandler;
    /**
     * Kept by reference, not copied, so later changes to the caller's list alter the options.
     */
    protected List<String> options;
    protected int currentOptionIndex;
    protected String key;

    public ContextPropertyListModel(FeatureContextPropertiesHandler handler, String propertyKey,
            List<String> allOptions) throws FeatureContextPropertyException {
        if (null == handler) {
            throw new IllegalArgumentException("Context handler cannot be null.");
        }
        if (null == allOptions) {
            throw new IllegalArgumentException("Option list cannot be null.");
        }
        contextHandler = handler;
        key = propertyKey;
        options = allOptions;

        Object current = getCurrentValue();
        // indexOf gives -1 when the stored value, possibly null, is not an option; then
        // getPreviousValue returns null and getNextValue returns the first option.
        currentOptionIndex = options.indexOf(current);
    }

    protected final Object getCurrentValue() throws FeatureContextPropertyException {
        Properties props = contextHandler.getContextProperties();
        return props.getProperty(key);
    }

    /**
     * Uses the cached index, not the context, so a change written through the handler elsewhere is
     * not seen; with options a, b, c and index 1, previous is a and next is c.
     */
    public Object getPreviousValue() throws FeatureContextPropertyException {
        synchronized (this) {
            int previousIndex = currentOptionIndex - 1;
            if ((0 <= previousIndex) && (previousIndex < options.size())) {
                return options.get(previousIndex);
            } else {
                return null;
            }
        }
    }

    public Object getValue() throws FeatureContextPropertyException {
        return getCurrentValue();
    }

    public Object getNextValue() throws FeatureContextPropertyException {
        synchronized (this) {
            int nextIndex = currentOptionIndex + 1;
            if ((0 <= nextIndex) && (nextIndex < options.size())) {
                return options.get(nextIndex);
            } else {
                return null;
            }
        }
    }

    public boolean isValid(Object value) {
        if (value instanceof String) {
            return options.contains((String) value);
        } else {
            return false;
        }
    }

    /**
     * The context is written before the index update; a value not in the list still gets written
     * and leaves the index at -1.
     */
    public void setValue(Object value) throws FeatureContextPropertyException {
        contextHandler.setContextProperty(key, value.toString());
        currentOptionIndex = options.indexOf(value);
    }
}
