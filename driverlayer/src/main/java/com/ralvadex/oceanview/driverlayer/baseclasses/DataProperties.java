/*
 * Gathers context properties from feature or generic providers, and from other DataProperties,
 * into one Properties table plus key-to-description and key-to-type maps and a list of driver
 * alerts. Each add copies every string key, so a key already present takes the later source's
 * value; the two provider overloads differ only in the exception they catch.
 */
package com.ralvadex.oceanview.driverlayer.baseclasses;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.exceptions.GenericContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.DriverAlertProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.GenericContextPropertiesProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataProperties implements DriverAlertProvider {

    public DataProperties() {
    }

    /**
     * The field initializers at the bottom run before this body, so the tables exist here;
     * addDataProperties is final, so this call can't reach a subclass override.
     */
    public DataProperties(FeatureContextPropertiesProvider provider) {
        addDataProperties(provider);
    }

    public final void addDataProperties(FeatureContextPropertiesProvider provider) {
        Properties props = provider.getContextProperties();
        Set<String> names = props.stringPropertyNames();
        Iterator<String> iter = names.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            // The value is stored before the lookups, so if either lookup throws, the key keeps
            // its value but gets no new description or type, and the error is logged at SEVERE.
            properties.put(key, props.getProperty(key));
            try {
                String desc = provider.getDescriptionForKey(key);
                Class cl = provider.getValueTypeForKey(key);
                descriptionMap.put(key, desc);
                classMap.put(key, cl);
            } catch (FeatureContextPropertyException ex) {
                Logger.getLogger(DataProperties.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // getAlerts runs once per provider, whatever the number of keys.
        List<DriverAlert> als = provider.getAlerts();
        if (null != als) {
            alerts.addAll(als);
        }
    }

    public final void addDataProperties(GenericContextPropertiesProvider provider) {
        Properties props = provider.getContextProperties();
        Set<String> names = props.stringPropertyNames();
        Iterator<String> iter = names.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            properties.put(key, props.getProperty(key));
            try {
                String desc = provider.getDescriptionForKey(key);
                Class cl = provider.getValueTypeForKey(key);
                descriptionMap.put(key, desc);
                classMap.put(key, cl);
            } catch (GenericContextPropertyException ex) {
                Logger.getLogger(DataProperties.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        List<DriverAlert> als = provider.getAlerts();
        if (null != als) {
            alerts.addAll(als);
        }
    }

    /**
     * Copies properties and both maps, later values winning, but not the alert list of that.
     */
    public void addDataProperties(DataProperties that) {
        this.properties.putAll(that.properties);
        this.descriptionMap.putAll(that.descriptionMap);
        this.classMap.putAll(that.classMap);
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getDescriptionForKey(String key) {
        return descriptionMap.get(key);
    }

    public Class getClassForKey(String key) {
        return classMap.get(key);
    }

    /**
     * stringPropertyNames returns a set of the keys at call time, not backed by the table, so
     * later adds do not show in it.
     */
    public Set<String> getAllKeys() {
        return properties.stringPropertyNames();
    }

    /**
     * A null list throws NullPointerException from addAll; entries are appended, so duplicates are
     * kept.
     */
    public void addDriverAlerts(List<DriverAlert> driverAlerts) {
        alerts.addAll(driverAlerts);
    }

    /**
     * Returns the internal list itself, so changes made through it change this object's alerts.
     */
    public List<DriverAlert> getDriverAlerts() {
        return alerts;
    }

    protected Properties properties = new Properties();
    protected HashMap<String, String> descriptionMap = new HashMap<String, String>();
    protected HashMap<String, Class> classMap = new HashMap<String, Class>();
    protected List<DriverAlert> alerts = new ArrayList<DriverAlert>();
}
