/*
 * Holds a list of light source settings and exposes them as string-keyed context properties of the
 * form prefix:index, where the prefix is bulbEnable, bulbIntensity or bulbDescription. Both
 * constructors fill the bulb list first and then call buildContextModels, which builds one
 * property model per bulb in list order. Because of that order, getPropertyModel can find a model
 * by the same position that appears in the key. setContextProperty parses and validates a key,
 * edits the matching LightSource in place and fires a context change when it edited something.
 * getContextProperties goes the other way and exports all three values for every bulb.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightsource;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyDoubleModel;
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

public class LightSourceFeatureContext extends FeatureContextImpl
    implements FeatureContextPropertiesHandler
{
    /**
     * Mutable settings for one light source: the index is fixed at construction, while the enabled
     * state, intensity and description can be changed. toString returns the description, so a
     * Swing combo box holding these objects displays that text.
     */
    public static class LightSource {
        public LightSource(int idx, String desc, boolean hasEnableControl, boolean enable, boolean variableIntens, double intens) {
            index = idx;
            enabled = enable;
            intensity = intens;
            description = desc;
            intensityVariable = variableIntens;
            enableAvailable = hasEnableControl;
        }

        /**
         * Field-by-field copy, so later edits to either object do not affect the other.
         */
        public LightSource(LightSource that) {
            this.index = that.index;
            this.enabled = that.enabled;
            this.intensity = that.intensity;
            this.description = that.description;
            this.intensityVariable = that.intensityVariable;
            this.enableAvailable = that.enableAvailable;
        }

        public int getIndex() { return index; }

        public boolean isEnableAvailable() { return enableAvailable; }

        public boolean isEnabled() { return enabled; }

        public boolean isIntensityVariable() { return intensityVariable; }

        public double getIntensity() { return intensity; }

        public void setEnabled(boolean enabled) { this.enabled = enabled; }

        public void setIntensity(double intensity) { this.intensity = intensity; }

        public String getDescription() { return description; }

        public void setDescription(String value) { description = value; }

        @Override
        public String toString() {
            return description;
        }

        /**
         * The variable-intensity model built in buildContextModels offers this value from 0.0 to
         * 1.0 in steps of 0.01, but the setter applies no range check.
         */
        private double intensity;
        private boolean enabled;
        private int index;
        private String description;
        /**
         * When false, buildContextModels gives this bulb a fixed one-entry list model instead of a
         * numeric one.
         */
        private boolean intensityVariable;
        /**
         * Whether the bulb's on/off state can be switched; the control uses it to enable or gray
         * out its checkbox.
         */
        private boolean enableAvailable;
    }

    /** Creates a new instance of LightSourceFeatureContext
     * @param lightSources A list of the light sources controlled by the feature.
     */
    public LightSourceFeatureContext(List<LightSource> lightSources) {
        // The LightSource objects are not copied, so this context and the caller's list share
        // them, and an edit through either one is visible to both.
        bulbs.addAll(lightSources);
        // buildContextModels declares a checked exception; a failure right after the bulbs were
        // supplied is turned into an AssertionError, so the constructor needs no throws clause.
        try {
            buildContextModels();
        } catch (FeatureContextPropertyException ex) {
            throw new AssertionError("Context is internally inconsistent.");
        }
    }

    /**
     * Constructs a new LightSourceFeatureContext that holds copies of the
     * light sources of an existing one.
     * @param that The context to copy.
     */
    public LightSourceFeatureContext(LightSourceFeatureContext that) {
        // Unlike the list constructor, this one copies each bulb, so edits made through the new
        // context never reach the original.
        bulbs = new Vector<LightSource>(that.bulbs.size());
        Iterator<LightSource> iter = that.bulbs.iterator();
        while (iter.hasNext()) {
            LightSource bulb = new LightSource(iter.next());
            bulbs.add(bulb);
        }
        try {
            buildContextModels();
        } catch (FeatureContextPropertyException ex) {
            throw new AssertionError("Context is internally inconsistent.");
        }
    }

    /**
     * Rebuilds propertyModels from scratch, one model per bulb in list order, keyed
     * bulbIntensity:i where i is the list position. A variable bulb gets a numeric model from 0.0
     * to 1.0 in steps of 0.01. Any other bulb gets a list model whose single entry is its current
     * intensity with two decimals, so 0.25 gives "0.25" and 1.0 gives "1.00". That entry is taken
     * once, so a later intensity change leaves it as it was until this method runs again.
     */
    protected final void buildContextModels() throws FeatureContextPropertyException {
        propertyModels = new Vector<ContextPropertyModel>();

        Iterator<LightSource> iter = bulbs.iterator();
        int i = 0;
        while (iter.hasNext()) {
            ContextPropertyModel model;
            LightSource bulb = iter.next();
            if (bulb.isIntensityVariable()) {
                model = new ContextPropertyDoubleModel(this, "bulbIntensity:"+i, 0.0, 1.0, 0.01);
                propertyModels.add(model);
            } else {
                double intensity = bulb.getIntensity();
                // A DecimalFormat built from a pattern uses the default locale's symbols, so the
                // decimal separator can be a comma.
                DecimalFormat format = new DecimalFormat("0.00");
                String intens = format.format(intensity);
                List<String> strings = new Vector<String>();
                strings.add(intens);
                model = new ContextPropertyListModel(this, "bulbIntensity:"+i, strings);
                propertyModels.add(model);
            }
            ++i;
        }
    }

    /**
     * Keys are split on ':'. The first part picks the field and the second is read as a position
     * in the bulb list, so bulbIntensity:1 edits the second bulb; any parts after a second colon
     * are ignored. A malformed key, an unknown prefix, an index that cannot be parsed or is out of
     * range, or a non-numeric intensity all end in FeatureContextPropertyException before any bulb
     * is touched.
     */
    public void setContextProperty(String key, String value)
        throws FeatureContextPropertyException
    {
        String strs[] = key.split(":");
        if (strs.length < 2)
            throw new FeatureContextPropertyException("Badly formed key: "+key);
        if (false == ("bulbEnable".equals(strs[0]))
            && false == ("bulbIntensity".equals(strs[0]))
            && false == ("bulbDescription".equals(strs[0])))
        {
            throw new FeatureContextPropertyException("Unknown key: "+key);
        }
        boolean changed = false;

        int bulbIndex;
        //  Parse the bulb index.
        try {
            bulbIndex = Integer.parseInt(strs[1]);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse index: "+strs[1]);
        }
        //  Make sure the index is valid.
        if (bulbIndex < 0 || bulbIndex >= bulbs.size())
            throw new FeatureContextPropertyException("Invalid bulb index "+bulbIndex);

        //  Get the light source on which to operate.
        LightSource bulb = bulbs.get(bulbIndex);

        if (strs[0].equals("bulbEnable")) {
            // Boolean.parseBoolean returns true only for "true" in any letter case, so any other
            // text, including null, disables the bulb.
            boolean enable = Boolean.parseBoolean(value);
            if (enable != bulb.isEnabled()) {
                bulb.setEnabled(enable);
                changed = true;
            }
        } else if (strs[0].equals("bulbDescription")) {
            // The description counts as changed even when the new text equals the old one, so this
            // branch always fires a change.
            bulb.setDescription(value);
            changed = true;
        } else if (strs[0].equals("bulbIntensity")) {
            // A parsed value that differs from the stored intensity is stored and fires a change,
            // while the same value leaves the bulb alone. No range check is made, so a value such
            // as 1.5 is stored as given.
            try {
                Double intensity = Double.parseDouble(value);
                if (false == intensity.equals(bulb.getIntensity())
                    || Math.abs(intensity - bulb.getIntensity()) > 0.000001)
                {
                    bulb.setIntensity(intensity);
                    changed = true;
                }
            } catch (java.lang.NumberFormatException nfe) {
                throw new FeatureContextPropertyException("Invalid intensity value: "+value);
            }
        } else {
            throw new FeatureContextPropertyException("Unknown key: "+strs[0]);
        }
        //  Was something changed?
        if (true == changed) {
            // Listeners are told once per call, after the edit, and not at all when nothing
            // changed.
            fireFeatureContextChanged();
        }

    }

    /**
     * Exports three entries per bulb; a bulb with index 0 gives bulbEnable:0, bulbIntensity:0 and
     * bulbDescription:0. The suffix comes from each bulb's own index field rather than its list
     * position. Intensity is written with Double.toString, so 0.25 becomes "0.25". A null
     * description makes setProperty throw NullPointerException, because Properties rejects null
     * values.
     */
    public java.util.Properties getContextProperties()
    {
        Properties retval = new Properties();
        //  Iterate over the existing light sources and store in
        //  the property values.
        Iterator<LightSource> iter = bulbs.iterator();
        while (iter.hasNext()) {
            LightSource bulb = iter.next();
            retval.setProperty("bulbEnable:"+bulb.getIndex(),
                Boolean.toString(bulb.isEnabled()));
            retval.setProperty("bulbIntensity:"+bulb.getIndex(),
                Double.toString(bulb.getIntensity()));
            retval.setProperty("bulbDescription:"+bulb.getIndex(),
                bulb.getDescription());
        }

        return retval;
    }

    /**
     * Builds a display label from a bundle message, the key's index text and a closing
     * parenthesis; for example, bulbIntensity:2 gives the Key.2 message followed by "2)". The
     * index is neither parsed nor range-checked, so any text after the colon is copied as is.
     */
    public String getDescriptionForKey(String key)
        throws FeatureContextPropertyException
    {
        String strs[] = key.split(":");
        if (strs.length < 2)
            throw new FeatureContextPropertyException("Badly formed key: "+key);
        if (false == ("bulbEnable".equals(strs[0]))
            && false == ("bulbDescription".equals(strs[0]))
            && false == ("bulbIntensity".equals(strs[0])))
        {
            throw new FeatureContextPropertyException("Unknown key: "+key);
        }
        if (strs[0].equals("bulbEnable"))
            return NbBundle.getMessage(LightSourceFeatureContext.class, "LightSourceFeatureContext.Key.1")+strs[1]+")";
        else if (strs[0].equals("bulbIntensity"))
            return NbBundle.getMessage(LightSourceFeatureContext.class, "LightSourceFeatureContext.Key.2")+strs[1]+")";
        if (strs[0].equals("bulbDescription"))
            return NbBundle.getMessage(LightSourceFeatureContext.class, "LightSourceFeatureContext.Key.3")+strs[1]+")";
        else
            throw new FeatureContextPropertyException("Unknown key: "+key);
    }

    /**
     * Matches on the key's prefix only, so no colon or index is needed: bulbEnable maps to
     * Boolean, bulbIntensity to Double and bulbDescription to String.
     */
    public java.lang.Class<?> getValueTypeForKey(String key)
        throws FeatureContextPropertyException
    {
        if (key.startsWith("bulbEnable"))
            return Boolean.class;
        else if (key.startsWith("bulbIntensity"))
            return Double.class;
        if (key.startsWith("bulbDescription"))
            return String.class;
        else
            throw new FeatureContextPropertyException("Unknown key: "+key);
    }

    /**
     * Returns the internal list itself, not a copy. The control edits these LightSource objects
     * directly, which goes around setContextProperty and its change event.
     */
    public List<LightSource> getLightSources() {
        return bulbs;
    }

    /**
     * Only intensity keys have a model; enable and description keys throw. The index is checked
     * against both the bulb list and the model list, and the model is looked up by list position,
     * which matches the bulbIntensity:i keys made in buildContextModels.
     */
    public ContextPropertyModel getPropertyModel(String key)
        throws FeatureContextPropertyException
    {
        String strs[] = key.split(":");
        if (strs.length < 2)
            throw new FeatureContextPropertyException("Badly formed key: "+key);
        if (false == ("bulbEnable".equals(strs[0]))
            && false == ("bulbDescription".equals(strs[0]))
            && false == ("bulbIntensity".equals(strs[0])))
        {
            throw new FeatureContextPropertyException("Unknown key: "+key);
        }
        //  List models only provided for intensity.
        if ("bulbEnable".equals(strs[0]))
            throw new FeatureContextPropertyException("Boolean types do not provide a model.");
        //  List models only provided for intensity.
        if ("bulbDescription".equals(strs[0]))
            throw new FeatureContextPropertyException("String types do not provide a model.");
        int bulbIndex;
        //  Parse the bulb index.
        try {
            bulbIndex = Integer.parseInt(strs[1]);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse index: "+strs[1]);
        }
        //  Verify that the instance models list has a valid entry.
        if (bulbIndex < 0 || bulbIndex >= bulbs.size() || bulbIndex >= propertyModels.size())
            throw new FeatureContextPropertyException("Invalid bulb index "+bulbIndex);
        //  Return the entry
        return propertyModels.get(bulbIndex);
    }

    /**
     * Always returns a new empty list, so callers may modify it freely.
     */
    public List<DriverAlert> getAlerts()
    {
        return new Vector<DriverAlert>();
    }

    /// Light sources that we want to use.
    private Vector<LightSource> bulbs = new Vector<LightSource>();
    /**
     * Parallel to bulbs, with one model per bulb at the same position; only buildContextModels
     * fills it.
     */
    private Vector<ContextPropertyModel> propertyModels = new Vector<ContextPropertyModel>();
}
