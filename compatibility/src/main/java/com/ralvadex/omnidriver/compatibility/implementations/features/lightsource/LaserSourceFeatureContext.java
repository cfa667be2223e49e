package com.ralvadex.omnidriver.compatibility.implementations.features.lightsource;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyListModel;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * Container for the settings of a set of light sources.
 */
public class LaserSourceFeatureContext extends FeatureContextImpl
        implements FeatureContextPropertiesHandler {

    /**
     * Constructor. This takes a list of LightSource objects to represent the
     * light sources available.
     *
     * @param lightSources the light sources held by this context.
     */
    public LaserSourceFeatureContext(List<LightSource> lightSources) {
        // Only references are added, so the LightSource objects stay shared with the caller's
        // list. The models must be built after the bulbs are in place.
        bulbs.addAll(lightSources);
        try {
            buildContextModels();
        } catch (FeatureContextPropertyException ex) {
            /*
             * This shouldn't happen, as we haven't set anything yet.
             */
            throw new AssertionError("Context is internally inconsistent.");
        }
    }

    /**
     * Copy constructor. Takes a reference to another context object, and
     * duplicates its values.
     *
     * @param that the LaserSourceFeatureContext to construct from.
     */
    public LaserSourceFeatureContext(LaserSourceFeatureContext that) {
        // Each LightSource is copied, so changing a bulb in one context does not affect the other.
        bulbs = new Vector<LightSource>(that.bulbs.size());
        Iterator<LightSource> iter = that.bulbs.iterator();
        while (iter.hasNext()) {
            LightSource bulb = new LightSource(iter.next());
            bulbs.add(bulb);
        }
        try {
            buildContextModels();
        } catch (FeatureContextPropertyException ex) {
            /*
             * This shouldn't happen, as we haven't set anything yet.
             */
            throw new AssertionError("Context is internally inconsistent.");
        }
    }

    /**
     * Builds one single-entry list model per bulb, keyed "bulbIntensity:i", where i is the list
     * position. The entry is the intensity with two decimals in the default locale, for example
     * 0.5 gives "0.50". The models are built only here, so setContextProperty does not update
     * their strings.
     */
    protected final void buildContextModels() throws FeatureContextPropertyException {
        propertyModels = new Vector<ContextPropertyModel>();
        Iterator<LightSource> iter = bulbs.iterator();
        int i = 0;
        while (iter.hasNext()) {
            LightSource bulb = iter.next();
            double intensity = bulb.getIntensity();
            DecimalFormat format = new DecimalFormat("0.00");
            String intens = format.format(intensity);
            List<String> strings = new Vector<String>();
            strings.add(intens);
            ContextPropertyListModel model = new ContextPropertyListModel(this, "bulbIntensity:" + i, strings);
            propertyModels.add(model);
            i++;
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Get / Set / Model Property Interface">
    /**
     * Setter for the value of an individual bulb in the context.
     *
     * @param key a string indicating the key-value property name to access.
     * Valid values are "bulbEnable:#" and "bulbIntensity:#" where "#" is the
     * index of the bulb to manipulate. For example: "bulbEnable:1" corresponds
     * to the second bulb. Values of "#" must be in the range { 0 <= # <
     * bulbs.size() }.
     * @param value String containing an appropriate representation of the value
     * to set. The key="bulbEnable:#" is a boolean value but the value must be
     * presented as a string which can be interpreted using the standard
     * Boolean.parseBoolean() method. For key="bulbIntensity:#" the value must
     * be a string which can be interpreted as a double.
     * @throws FeatureContextPropertyException if the key is invalid, the bulb
     * index is out of range, or the value cannot be appropriately parsed.
     */
    @Override
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        // Keys are "name:index". Only the first two parts are used, so "bulbEnable:1:x" is treated
        // like "bulbEnable:1".
        String[] strs = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        if ((false == "bulbEnable".equals(strs[0])) && (false == "bulbIntensity".equals(strs[0]))) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        boolean changed = false;
        int bulbIndex;
        try {
            bulbIndex = Integer.parseInt(strs[1]);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse index: " + strs[1]);
        }
        if ((bulbIndex < 0) || (bulbIndex >= bulbs.size())) {
            throw new FeatureContextPropertyException("Invalid bulb index " + bulbIndex);
        }
        // Bulbs are looked up by list position, not by LightSource.getIndex(). The two match when
        // the list is built with indices counting up from 0.
        LightSource bulb = bulbs.get(bulbIndex);
        if (strs[0].equals("bulbEnable")) {
            // parseBoolean returns false for anything other than "true" in any case, so an
            // unrecognised enable value disables the bulb instead of throwing.
            boolean enable = Boolean.parseBoolean(value);
            if (enable != bulb.isEnabled()) {
                bulb.setEnabled(enable);
                changed = true;
            }
        } else if (strs[0].equals("bulbIntensity")) {
            try {
                Double intensity = Double.parseDouble(value);
                // Differences of 1e-6 or less are ignored. For example, 0.5 to 0.5000005 is no
                // change and fires no event.
                if (!intensity.equals(bulb.getIntensity()) && Math.abs(intensity - bulb.getIntensity()) > 1e-6) {
                    bulb.setIntensity(intensity);
                    changed = true;
                }
            } catch (NumberFormatException nfe) {
                throw new FeatureContextPropertyException("Invalid intensity value: " + value);
            }
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + strs[0]);
        }
        // Listeners are notified only on a real change; setting the current value is silent.
        if (true == changed) {
            fireFeatureContextChanged();
        }
    }

    /**
     * Generates a full list of settings as key-value pairs.
     *
     * @return Properties containing all settings as string-valued key-value
     * pairs.
     */
    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        Iterator<LightSource> iter = bulbs.iterator();
        while (iter.hasNext()) {
            LightSource bulb = iter.next();
            // Keys use each bulb's own getIndex(). Intensity is written with Double.toString at
            // full precision, unlike the two-decimal model strings.
            retval.setProperty("bulbEnable:" + bulb.getIndex(), Boolean.toString(bulb.isEnabled()));
            retval.setProperty("bulbIntensity:" + bulb.getIndex(), Double.toString(bulb.getIntensity()));
        }
        return retval;
    }

    /**
     * Retrieves a human-readable description of the property.
     *
     * @param key a string containing the unique identifier for the property.
     * Valid keys are: "bulbEnable:#" and "bulbIntensity:#" where "#"
     * corresponds to the zero-based index of the bulb.
     * @return a String describing the property.
     * @throws FeatureContextPropertyException if the key is invalid.
     */
    @Override
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        String[] strs = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        if ((false == "bulbEnable".equals(strs[0])) && (false == "bulbIntensity".equals(strs[0]))) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        if (strs[0].equals("bulbEnable")) {
            // The index part is appended as given, without parsing or range checking.
            return NbBundle.getMessage(LaserSourceFeatureContext.class, "LightSourceFeatureContext.Key.1") + strs[1] + ")";
        } else if (strs[0].equals("bulbIntensity")) {
            return NbBundle.getMessage(LaserSourceFeatureContext.class, "LightSourceFeatureContext.Key.2") + strs[1] + ")";
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    /**
     * Retrieves the Java value type that is associated with the indicated key.
     * This method can be used to write appropriate code to obtain and handle
     * key-value pairs.
     *
     * @param key a string containing the unique identifier for the property.
     * Valid keys are: "bulbEnable:#" and "bulbIntensity:#" where "#"
     * corresponds to the zero-based index of the bulb.
     * @return the Java datatype associated with the property value: Boolean
     * for enable keys, Double for intensity keys.
     */
    @Override
    public Class<?> getValueTypeForKey(String key) throws FeatureContextPropertyException {
        // Only the prefix is checked, so the index is not validated and any key starting with
        // these names is accepted.
        if (key.startsWith("bulbEnable")) {
            return Boolean.class;
        } else if (key.startsWith("bulbIntensity")) {
            return Double.class;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }
    // </editor-fold>

    /**
     * Accessor for the list of light sources contained in this context.
     *
     * @return List of LightSource objects.
     */
    public List<LaserSourceFeatureContext.LightSource> getLightSources() {
        return bulbs;
    }

    @Override
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        String[] strs = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        if ((false == "bulbEnable".equals(strs[0])) && (false == "bulbIntensity".equals(strs[0]))) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        if ("bulbEnable".equals(strs[0])) {
            // Only intensity keys have a model; enable keys always throw here.
            throw new FeatureContextPropertyException("Boolean types do not provide a model.");
        }
        int bulbIndex;
        try {
            bulbIndex = Integer.parseInt(strs[1]);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse index: " + strs[1]);
        }
        // Also bounded by the model count, so a bulb without a model is rejected, not indexed past
        // the end.
        if ((bulbIndex < 0) || (bulbIndex >= bulbs.size()) || (bulbIndex >= propertyModels.size())) {
            throw new FeatureContextPropertyException("Invalid bulb index " + bulbIndex);
        }
        return propertyModels.get(bulbIndex);

    }

    @Override
    public List<DriverAlert> getAlerts() {
        // Always a new, empty list; this context never raises alerts.
        return new Vector<DriverAlert>();
    }

    /**
     * Class to encapsulate light source settings.
     */
    public static class LightSource {

        /**
         * Constructor.
         *
         * @param idx zero-based index of the light source.
         * @param desc human-readable description for the light source.
         * @param hasEnableControl true if the light source has an enable
         * control.
         * @param en initial enable setting for the lamp.
         * @param variableIntens true if the light source has variable
         * intensity.
         * @param intens initial intensity setting for the lamp.
         */
        public LightSource(int idx, String desc, boolean hasEnableControl, boolean en, boolean variableIntens, double intens) {
            index = idx;
            enabled = en;
            intensity = intens;
            description = desc;
            intensityVariable = variableIntens;
            enableAvailable = hasEnableControl;
        }

        /**
         * Copies every field, so the new object can change without affecting the source.
         */
        public LightSource(LightSource that) {
            index = that.index;
            enabled = that.enabled;
            intensity = that.intensity;
            description = that.description;
            intensityVariable = that.intensityVariable;
            enableAvailable = that.enableAvailable;
        }

        public int getIndex() {
            return index;
        }

        public boolean isEnableAvailable() {
            return enableAvailable;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isIntensityVariable() {
            return intensityVariable;
        }

        public double getIntensity() {
            return intensity;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setIntensity(double intensity) {
            this.intensity = intensity;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            return description;
        }

        private double intensity;
        private boolean enabled = true;
        private int index;
        private String description;
        private boolean intensityVariable;
        private boolean enableAvailable;
    }
    private Vector<LightSource> bulbs = new Vector<LightSource>();
    private Vector<ContextPropertyModel> propertyModels = new Vector<ContextPropertyModel>();
}
