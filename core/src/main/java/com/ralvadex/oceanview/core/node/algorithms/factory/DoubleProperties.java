/*
 * Exposes one named double as a single-entry property set for the driver layer. The stored name is
 * the only key that the description and type lookups accept, and any other key raises
 * GenericContextPropertyException. No alerts are ever reported.
 */
package com.ralvadex.oceanview.core.node.algorithms.factory;

import com.ralvadex.oceanview.driverlayer.exceptions.GenericContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.GenericContextPropertiesProvider;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class DoubleProperties implements GenericContextPropertiesProvider {
    private String name;
    private String descrp;
    private Double dValue;

    /**
     * Leaves all fields null, so name must be set before any lookup, and dValue before
     * getContextProperties.
     */
    public DoubleProperties() {
    }
    public DoubleProperties(String name, String descrp, Double dValue) {
        this.name = name;
        this.descrp = descrp;
        this.dValue = dValue;
    }
    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // With name "mass" and dValue 1.5, this yields the single entry mass=1.5; dValue is
        // unboxed here, so it must not be null.
        retval.setProperty(name, Double.toString(dValue));

        return retval;
    }

    @Override
    public String getDescriptionForKey (String key) throws GenericContextPropertyException {
        if (name.equals(key)) return descrp;
        throw new GenericContextPropertyException ("Unknown key: " + key);
    }

    @Override
    public Class getValueTypeForKey (String key) throws GenericContextPropertyException {
        if (name.equals(key)) return Double.class;
        throw new GenericContextPropertyException ("Unknown key: " + key);
    }

    @Override
    public List<DriverAlert> getAlerts() {
        // Returns a new empty Vector on each call.
        return new Vector<DriverAlert>();
    }
}
