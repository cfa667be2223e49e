/*
 * Holds the baseline artifact's two settings: an offset fraction meant to lie in [0,1] and an
 * enabled flag. BaselineArtifactFeature reads them when shaping spectra and writes them from
 * control events and persistence. The string key/value methods expose the same two values by name
 * to property-driven callers. Only setContextProperty calls fireFeatureContextChanged, and only on
 * a real change. The plain setters never do.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

import com.ralvadex.oceanview.devsim.baseclasses.FeatureContextImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyDoubleModel;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * DevSim baseline artifact context
 */
public class BaselineArtifactFeatureContext extends FeatureContextImpl {

    /**
     * Construct a baseline artifact context with parameters
     *
     * @param base baseline value [0,1]
     * @param en Enabled state (active = true)
     */
    public BaselineArtifactFeatureContext(double base, boolean en, double min, double max, double step) {
        // Stored as given; the [0,1] range check applies only in the setters.
        baselineFraction = base;
        enabled = en;

        try {
            this.propertyModel = new ContextPropertyDoubleModel(this, baselineOffsetKeyName, min, max, step);
        } catch (FeatureContextPropertyException ex) {
            // A failure building the model becomes an unchecked error, so callers need not handle
            // FeatureContextPropertyException.
            throw new AssertionError("Baseline context is internally inconsistent.");
        }

    }

    public <T extends FeatureContext> void cloneContext(T ctx) {
    }

    /**
     * Construct a baseline artifact context by copying an existing context
     *
     * @param that Baseline artifact feature context to copy
     */
    public BaselineArtifactFeatureContext(BaselineArtifactFeatureContext that) {
        // The two settings are copied, so later setter calls on either context leave the other
        // alone. The property model reference is shared between both.
        this.baselineFraction = that.baselineFraction;
        this.enabled = that.enabled;
        this.propertyModel = that.propertyModel;
    }

    /**
     * Check if this baseline artifact context is enabled
     *
     * @return active state (active = true)
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Retrieve the baseline fraction as a fraction of full scale
     *
     * @return baseline fraction (0.0 = no effect, 1.0 = 100% of peak intensity)
     */
    public double getBaselineFraction() {
        return baselineFraction;
    }

    /**
     * Enable or disable the baseline artifact
     *
     * @param en New desired enable state
     */
    public void setEnabled(boolean en) {
        this.enabled = en;
    }

    /**
     * Set the baseline offset value [0,1]
     *
     * @param base New desired baseline offset
     */
    public void setBaselineFraction(double base) {
        // Out-of-range input is silently ignored. For example, 1.5 leaves the previous fraction
        // unchanged and raises no exception.
        if ((base < 0.0) || (base > 1.0)) {
            return;
        }
        baselineFraction = base;
    }

    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {

        boolean changed = false;

        // A key matches when it is a prefix of the full name, so "baselineO" selects the offset. A
        // key that prefixes both names, such as "baseline", takes this branch because it is tested
        // first.
        if (baselineOffsetKeyName.startsWith(key)) {
            try {
                double temp = Double.parseDouble(value);
                // An equal value, such as "0.05" when the fraction is already 0.05, leaves changed
                // false. Out-of-range or unparseable text returns quietly.
                if (temp != baselineFraction) {
                    if (temp < 0.0) {
                        return;
                    }
                    if (temp > 1.0) {
                        return;
                    }

                    changed = true;
                    baselineFraction = temp;

                }
            } catch (NumberFormatException nfe) {
                return;
            }
        } else if (baselineEnabledKeyName.startsWith(key)) {
            // parseBoolean gives true only for "true" in any case. Any other text, including
            // "yes", sets false.
            boolean temp = Boolean.parseBoolean(value);
            if (temp != enabled) {
                changed = true;
                enabled = temp;

            }

        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }

        // Repeating the current value therefore fires nothing.
        if (changed) {
            this.fireFeatureContextChanged();
        }

    }

    /**
     * Uses the full key names, so each entry can be fed back through setContextProperty.
     */
    public Properties getContextProperties() {
        Properties retval = new Properties();

        retval.setProperty(baselineOffsetKeyName, Double.toString(getBaselineFraction()));
        retval.setProperty(baselineEnabledKeyName, Boolean.toString(isEnabled()));

        return retval;
    }

    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {

        // Uses the same prefix matching as setContextProperty, so all lookups resolve keys alike.
        if (baselineOffsetKeyName.startsWith(key)) {
            return NbBundle.getMessage(BaselineArtifactFeatureContext.class, "BaselineArtifactFeatureContext.Key.1");
        } else if (baselineEnabledKeyName.startsWith(key)) {
            return NbBundle.getMessage(BaselineArtifactFeatureContext.class, "BaselineArtifactFeatureContext.Key.2");
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }

    }

    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {

        if (baselineOffsetKeyName.startsWith(key)) {
            return Double.class;
        } else if (baselineEnabledKeyName.startsWith(key)) {
            return Boolean.class;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }

    }

    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {

        // Only the offset has a range model; asking for the enabled key throws.
        if (baselineOffsetKeyName.startsWith(key)) {
            return propertyModel;
        } else if (baselineEnabledKeyName.startsWith(key)) {
            throw new FeatureContextPropertyException("Boolean type does not provide a ContextPropertyModel");
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }

    }

    public List<DriverAlert> getAlerts() {
        // A new, empty list on each call.
        return new Vector<DriverAlert>();
    }
    /**
     * Both constructors overwrite these initial values.
     */
    private boolean enabled = true;
    private double baselineFraction = 0.05;
    /**
     * The property model for this feature context
     */
    private ContextPropertyModel propertyModel;
    /**
     * Name of feature context property
     */
    static private final String baselineOffsetKeyName = "baselineOffset";
    /**
     * BaselineArtifactFeature.loadPersistence reads persisted values under these same names.
     */
    static private final String baselineEnabledKeyName = "baselineEnabled";
}
