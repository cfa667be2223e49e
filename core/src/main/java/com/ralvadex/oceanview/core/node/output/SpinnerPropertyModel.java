/*
 * Adapts a ContextPropertyModel to Swing's spinner model: reads, writes and next/previous steps
 * all go to the property model while holding the spinner's own lock. A non-null model value is
 * cached, so a null read still returns the last known value, and values come back as strings.
 * setValue checks isValid first and fires a change event only after the model has taken the new
 * value.
 */
package com.ralvadex.oceanview.core.node.output;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;

import javax.swing.AbstractSpinnerModel;

import org.openide.util.Exceptions;

/**
 * 
 * SpinnerPropertyModel.java
 *
 * Spinner model backed by a ContextPropertyModel.
 *
 */
public class SpinnerPropertyModel extends AbstractSpinnerModel {
    
    public SpinnerPropertyModel(ContextPropertyModel model) {
        this.propertyModel = model;
    }
    
    @Override
    public Object getValue() {
        // Synchronized on this so reads and writes do not interleave. Each read refreshes the
        // cached value from the model's current one, and it is always returned as a String.
        synchronized(this) {
            try {
                Object retval = propertyModel.getValue(); 
                // A null from the model keeps the old cache: after a read of 5, a null read still
                // returns "5".
                if(null != retval) {
                    latestValue = retval;
                }
                return latestValue.toString();
            } catch(FeatureContextPropertyException ex) {
                Exceptions.printStackTrace(ex);
                return null;
            }
        }
    }
    
    @Override
    public void setValue(Object value) {
        synchronized(this) {
            try {
                // getValue takes the same monitor again; Java locks are reentrant, so this nested
                // call cannot deadlock.
                Object current = getValue();
                if(current==value) {
                    // The same reference as the current value ends the call here, so no change
                    // event fires.
                    return;
                }
                // A value the model rejects is dropped silently, with no event and no change to
                // the cache.
                if(propertyModel.isValid(value)) {
                    
                    propertyModel.setValue(value);
                    latestValue = value;
                    fireStateChanged();
                }
              
            } catch(FeatureContextPropertyException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    @Override
    public Object getNextValue() {
        synchronized(this) {
            try {
                // Swing treats a null result as no next value, so a failure here disables the up
                // step.
                return propertyModel.getNextValue();
            } catch(FeatureContextPropertyException ex) {
                Exceptions.printStackTrace(ex);
                return null;
            }
        }
    }

    @Override
    public Object getPreviousValue() {
        synchronized(this) {
            try {
                return propertyModel.getPreviousValue();
            } catch(FeatureContextPropertyException ex) {
                Exceptions.printStackTrace(ex);
                return null;
            }
        }
    }
    
    protected ContextPropertyModel propertyModel;
    /**
     * Last non-null value read from or written to the model.
     */
    protected Object latestValue;
}
