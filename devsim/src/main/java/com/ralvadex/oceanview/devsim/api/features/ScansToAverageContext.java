/*
 * Holds the scans-to-average value as a feature context and exposes it through the key-based
 * property interface of its base class. Every key lookup accepts a key when the SCANS_TO_AVERAGE
 * key starts with it, and throws FeatureContextPropertyException otherwise. setContextProperty
 * parses the string value and calls fireFeatureContextChanged only when the parsed number differs
 * from the stored one. The integer property model built in the constructor carries the bounds and
 * a step of one, but the stored value itself is not checked against them.
 */
package com.ralvadex.oceanview.devsim.api.features;

import com.ralvadex.oceanview.devsim.baseclasses.FeatureContextImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyIntegerModel;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class ScansToAverageContext extends FeatureContextImpl {
    
    /**
     * averages is stored as given, while min and max go only into the property model.
     */
    public ScansToAverageContext(int averages, int min, int max) {
        scansToAverage = averages;
        // The model constructor declares FeatureContextPropertyException, and with this fixed key
        // and a step of one that case is turned into an AssertionError.
        try {
            propertyModel = new ContextPropertyIntegerModel(this, 
                    FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey(),
                    min,
                    max,
                    1
                    );
        }
        catch (FeatureContextPropertyException ex) {
            //This should never happen
            throw new AssertionError("Scans to average context is internally inconsistent.");
        }
    }
    
    public <T extends FeatureContext> void cloneContext(T ctx) {
        
    }

    /**
     * Copies the value and reuses the same property model object rather than building a new one.
     */
    public ScansToAverageContext(ScansToAverageContext that) {
        this.scansToAverage = that.scansToAverage;
        this.propertyModel = that.propertyModel;
    }

    /**
     * Get the value of scansToAverage
     *
     * @return the value of scansToAverage
     */
    public int getScansToAverage() {
        return scansToAverage;
    }

    /**
     * Set the value of scansToAverage
     *
     * @param scansToAverage new value of scansToAverage
     */
    public void setScansToAverage(int scansToAverage) {
        this.scansToAverage = scansToAverage;
    }

    @Override
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        //  check if it a valid key
        boolean changed = false;

        // A prefix of the full key is accepted, so an abbreviated key also selects this property.
        if (FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey().startsWith(key)) {
            try {
                // A value that is not an integer throws NumberFormatException, which is caught
                // below, so no event fires; no range check is made here.
                int temp = Integer.parseInt(value);
                // Example: with 5 stored, the value "5" leaves changed false and fires nothing,
                // while "10" stores 10 and fires once.
                if (temp != this.scansToAverage) {
                    this.scansToAverage = temp;
                    changed = true;
                }
            }
            catch (NumberFormatException nfe) {
                //  An invalid value leaves scansToAverage unchanged
            }
            
            if (changed) {
                fireFeatureContextChanged();
            }
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    @Override
    public Properties getContextProperties() {
        // Snapshot with the single key mapped to the current value as a decimal string; later
        // changes to it do not affect this context.
        Properties retval = new Properties();
        
        retval.setProperty(FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey(),
                Integer.toString(this.getScansToAverage()));
        
        return retval;
    }

    @Override
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey().startsWith(key)) {
            return FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getDescription();
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    @Override
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey().startsWith(key)) {
            return FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getValueType();
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    @Override
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey().startsWith(key)) {
            return propertyModel;
        }
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    @Override
    public List<DriverAlert> getAlerts() {
        // No alerts are produced, and a new empty list is returned on each call.
        return new Vector<DriverAlert>();
    }

    private int scansToAverage;
    private ContextPropertyModel propertyModel = null;

}
