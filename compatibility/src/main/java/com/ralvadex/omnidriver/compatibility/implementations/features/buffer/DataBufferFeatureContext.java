package com.ralvadex.omnidriver.compatibility.implementations.features.buffer;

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
 * FeatureContext implementation for DataBufferFeature.  Provides getters and
 * setters for the selected DataBuffer feature.
 */
public class DataBufferFeatureContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

    /**
     * Constructor
     *
     * @param clear Indicates whether the buffer should be cleared
     * @param capacity The amount of data to store in the buffer
     * @param minCapacity The minimum value for the capacity
     * @param maxCapacity The maximum value for the capacity
     */
    public DataBufferFeatureContext(boolean clear, int capacity, int minCapacity, int maxCapacity) {
        // The capacity is stored as given and is not checked against minCapacity or maxCapacity;
        // only the property model carries that range.
        super();
        clearing = clear;
        dataBufferCapacity = capacity;
        try {
            // The model key uses the same "name:index" form that the property methods parse. A
            // FeatureContextPropertyException is rethrown as an unchecked AssertionError, so the
            // constructor declares no checked exception.
            dataBufferCapacityModel = new ContextPropertyIntegerModel(this, "dataBufferCapacity:0", minCapacity, maxCapacity, 1);
        } catch (FeatureContextPropertyException fcpe) {
            throw new AssertionError("Data buffer feature is internally inconsistent.");
        }
    }
    
    // Feature Context Methods
    
    /**
     * Returns the amount of data to store in the buffer.
     *
     * @return The amount of data to store in the buffer
     */
    public int getDataBufferCapacity() {
        return dataBufferCapacity;
    }
    
    /**
     * Returns whether to clear the buffer while changing the data buffer
     * capacity and store the current capacity.
     * <br>
     * Note: This does not control whether data is cleared before an acquisition.
     *
     * @return Whether to clear the buffer while changing the data buffer capacity
     * and store the current capacity
     */
    public boolean isClearing() {
        return clearing;
    }
    
    /**
     * Sets the indicator of whether to clear the buffer while changing the data buffer
     * capacity and store the current capacity.
     * <br>
     * Note: This does not control whether data is cleared before an acquisition.
     *
     * @param enable whether to clear the buffer while changing the data buffer
     * capacity and store the current capacity
     */
    public void setClearing(boolean enable) {
        clearing = enable;
    }
    
    // FeatureContextPropertiesHandler methods
    
    /**
     * Sets the value of an existing property of the context.
     *
     * @param key The property key
     * @param value The new property value
     *
     * @throws FeatureContextPropertyException if the key is not recognized or if
     * the value is not appropriate for that key.
     */
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        
        // Keys take the form "name:index", for example "dataBufferCapacity:0". A key with no colon
        // is rejected. The index must parse as an int but is otherwise ignored, so
        // "dataBufferCapacity:7" sets the same field as "dataBufferCapacity:0".
        String[] strs = key.split(":");
        if( strs.length < 2 ) {
            throw new FeatureContextPropertyException("Badly formed key: "+key);
        }
        try {
            Integer.parseInt(strs[1]);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse value: "+value);
        }
        
        boolean changed = false;
        
        // The parsed capacity is not checked against the model's range here.
        if( "dataBufferCapacity".equals(strs[0]) ) {
            int capacity = 0;
            try {
                capacity = Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                throw new FeatureContextPropertyException("Cannot parse value: "+value);
            }
            if( capacity != this.dataBufferCapacity ) {
                this.dataBufferCapacity = capacity;
                changed = true;
            }
        } else if( "dataBufferClear".equals(strs[0]) ) {
            // Boolean.parseBoolean never throws. Any text other than "true", in any letter case,
            // gives false.
            boolean clear = Boolean.parseBoolean(value);
            if( clear != this.clearing ) {
                this.clearing = clear;
                changed = true;
            }
        } else {
            throw new FeatureContextPropertyException("Unknown key: "+key);
        }
        
        // Listeners are notified only when a value actually changed, so setting the same value
        // twice fires once.
        if( true == changed ) {
            this.fireFeatureContextChanged();
        }
    }
    
    /**
     * Returns a model for the given property, if an appropriate model exists.
     *
     * @param key The property for which to return the model
     *
     * @return A model for the given property, if an appropriate model exists
     *
     * @throws FeatureContextPropertyException if the key is not recognized or if
     * the key does not have an associated ContextPropertyModel.
     */
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        // Keys are matched by prefix here, unlike setContextProperty, so a key with no index still
        // resolves.
        if( key.startsWith("dataBufferCapacity") ) {
            return this.dataBufferCapacityModel;
        } else if( key.startsWith("dataBufferClear") ) {
            throw new FeatureContextPropertyException("Boolean type does not provide a model.");
        }
        throw new FeatureContextPropertyException("Unknown key: "+key);
    }
    
    /**
     * Returns a Properties object containing the properties of the context.
     *
     * @return A Properties object containing the properties of the context
     */
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // The index is always 0, matching the key of the capacity model.
        retval.setProperty("dataBufferCapacity:0", Integer.toString( getDataBufferCapacity() ) );
        retval.setProperty("dataBufferClear:0", Boolean.toString( isClearing() ) );
        return retval;
    }
    
    /**
     * Returns a String describing the key/value pair.
     *
     * @param key The key from the key/value pair
     *
     * @return A String describing the key/value pair
     *
     * @throws FeatureContextPropertyException if the key is not a valid key.
     */
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        // The index text goes between two bundle strings. For "dataBufferCapacity:0", "0" is
        // placed between Key.1 and Key.2.
        String[] strs = key.split(":");
        if( strs.length < 2 ) {
            throw new FeatureContextPropertyException("Badly formed key: "+key);
        }
        
        if( "dataBufferCapacity".equals(strs[0]) ) {
            return NbBundle.getMessage(DataBufferFeatureContext.class, "DataBufferFeatureContext.Key.1")
                    + strs[1]
                    + NbBundle.getMessage(DataBufferFeatureContext.class, "DataBufferFeatureContext.Key.2");
        } else if( "dataBufferClear".equals(strs[0]) ) {
            return NbBundle.getMessage(DataBufferFeatureContext.class, "DataBufferFeatureContext.Key.1")
                    + strs[1]
                    + NbBundle.getMessage(DataBufferFeatureContext.class, "DataBufferFeatureContext.Key.3");
        }
        
        throw new FeatureContextPropertyException("Unknown key: "+key);
    }
    
    /**
     * Returns the expected value type for the given property.
     *
     * @param key The property for which to return the value type
     *
     * @return The expected value type for the given property
     *
     * @throws FeatureContextPropertyException if the key is not recognized.
     */
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        if( key.startsWith("dataBufferCapacity") ) {
            return Integer.class;
        } else if( key.startsWith("dataBufferClear") ) {
            return Boolean.class;
        }
        throw new FeatureContextPropertyException("Unknown key: "+key);
    }
    
    /**
     * Returns a List containing all DriverAlerts associated with the
     * FeatureContext.
     *
     * @return A List containing all DriverAlerts associated with the
     * FeatureContext
     */
    public List<DriverAlert> getAlerts() {
        // Returns a new empty list on every call; this context raises no alerts.
        return new Vector<DriverAlert>();
    }
    
    // data
    private int dataBufferCapacity = 0;
    /**
     * Has no initializer; the constructor always sets it.
     */
    private boolean clearing;
    private ContextPropertyModel dataBufferCapacityModel;
}
