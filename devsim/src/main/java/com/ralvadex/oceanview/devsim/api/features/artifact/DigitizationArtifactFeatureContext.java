/*
 * Holds three digitization settings, a lower and an upper intensity bound and a sample resolution
 * in bits, and exposes them to the driver layer as string-keyed properties. Every key lookup (set,
 * description, value type and property model) resolves a key by prefix against the same three full
 * names in the same order, so all of them agree on which setting a key selects. Values change
 * either through the plain setters or through setContextProperty, which parses text and calls
 * fireFeatureContextChanged only when the stored value really differs. Each setting also has a
 * property model that carries its allowed range and step.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

import com.ralvadex.oceanview.devsim.baseclasses.FeatureContextImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyDoubleModel;
import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyIntegerModel;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * Context describing the range and resolution of the digitization quantized
 * intensity values hardware.
 */
public class DigitizationArtifactFeatureContext extends FeatureContextImpl {
    @Override
    public <T extends FeatureContext> void cloneContext(T ctx) {
        // nothing here
    }

    /**
     * Stores the given values as they are; nothing here checks them against the model ranges built
     * below, so 24 bits or a maximum of 2.0 would be kept unchanged.
     */
    public DigitizationArtifactFeatureContext(double min, double max, int bits) {
        minimumIntensity = min;
        maximumIntensity = max;
        samplingResolutionBits = bits;

        // The models fix range and step per property: intensities 0.0 to 1.0 in steps of 0.01,
        // resolution 8 to 20 bits in steps of 1. These bounds are constants, so a
        // FeatureContextPropertyException here is treated as a programming error and rethrown
        // unchecked as AssertionError.
        try {
            minIntensityModel = new ContextPropertyDoubleModel(this,
                    "digitizationMinIntensity", 0.0, 1.0, 0.01);

            maxIntensityModel = new ContextPropertyDoubleModel(this,
                    "digitizationMaxIntensity", 0.0, 1.0, 0.01);

            resolutionBitsModel = new ContextPropertyIntegerModel(this,
                    "digitizationResolutionBits", 8, 20, 1);
        } catch (FeatureContextPropertyException ex) {
            throw new AssertionError("Digitization context is internally inconsistent.");
        }
    }

    /**
     * Copies the three values, but the property models are shared by reference with the source
     * context rather than rebuilt, so both contexts hand out the same model objects.
     */
    public DigitizationArtifactFeatureContext(DigitizationArtifactFeatureContext that) {
        this.minimumIntensity = that.minimumIntensity;
        this.maximumIntensity = that.maximumIntensity;
        this.samplingResolutionBits = that.samplingResolutionBits;

        this.minIntensityModel = that.minIntensityModel;
        this.maxIntensityModel = that.maxIntensityModel;
        this.resolutionBitsModel = that.resolutionBitsModel;
    }

    /**
     * @return the maximumIntensity
     */
    public double getMaximumIntensity() {
        return maximumIntensity;
    }

    /**
     * @return the minimumIntensity
     */
    public double getMinimumIntensity() {
        return minimumIntensity;
    }

    /**
     * @return the samplingResolutionBits
     */
    public int getSamplingResolutionBits() {
        return samplingResolutionBits;
    }

    /**
     * @param maximumIntensity the maximumIntensity to set
     */
    public void setMaximumIntensity(double maximumIntensity) {
        // Unlike setContextProperty, the setters store the value without calling
        // fireFeatureContextChanged.
        this.maximumIntensity = maximumIntensity;
    }

    /**
     * @param minimumIntensity the minimumIntensity to set
     */
    public void setMinimumIntensity(double minimumIntensity) {
        this.minimumIntensity = minimumIntensity;
    }

    /**
     * @param samplingResolutionBits the samplingResolutionBits to set
     */
    public void setSamplingResolutionBits(int samplingResolutionBits) {
        this.samplingResolutionBits = samplingResolutionBits;
    }

    /* (non-Javadoc)
     * @see com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext#setContextProperty(java.lang.String, java.lang.String)
     */
    @Override
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        // Tracks whether a stored value really changed, so re-sending the current value, or
        // sending text that fails to parse, raises no notification.
        boolean changed = false;
        // A key matches when it is a prefix of the full name, tried in this order:
        // "digitizationMax" selects only the maximum, while "digitizationM" is a prefix of both
        // intensity names and selects the minimum because that branch comes first.
        if ("digitizationMinIntensity".startsWith(key)) {
            try {
                // Text that is not a number throws NumberFormatException, which is caught below
                // and leaves both the value and the change flag untouched; there is no range
                // check, so "1.5" is stored as is.
                double temp = Double.parseDouble(value);
                if (temp != this.minimumIntensity) {
                    this.minimumIntensity = temp;
                    changed = true;
                }
            } catch (NumberFormatException nfe) {
                // no change
            }
        } else if ("digitizationMaxIntensity".startsWith(key)) {
            try {
                double temp = Double.parseDouble(value);
                if (temp != this.maximumIntensity) {
                    this.maximumIntensity = temp;
                    changed = true;
                }
            } catch (NumberFormatException nfe) {
                // no change
            }
        } else if ("digitizationResolutionBits".startsWith(key)) {
            try {
                // Integer.parseInt rejects decimal text such as "16.0", which is then ignored like
                // any other unparseable value.
                int temp = Integer.parseInt(value);
                if (temp != this.samplingResolutionBits) {
                    this.samplingResolutionBits = temp;
                    changed = true;
                }
            } catch (NumberFormatException nfe) {
                // no change
            }
        } else {
            // unknown key
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }

        // One notification is sent, after the single matched field has been updated.
        if (changed) {
            fireFeatureContextChanged();
        }
    }

    /* (non-Javadoc)
     * @see com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext#getContextProperties()
     */
    @Override
    public Properties getContextProperties() {
        // Writes each value under its full key name with Double.toString or Integer.toString, so
        // each entry can be fed back to setContextProperty unchanged; values of 0.0, 1.0 and 16
        // come out as "0.0", "1.0" and "16".
        Properties retval = new Properties();

        retval.setProperty("digitizationMinIntensity", Double.toString(getMinimumIntensity()));
        retval.setProperty("digitizationMaxIntensity", Double.toString(getMaximumIntensity()));
        retval.setProperty("digitizationResolutionBits", Integer.toString(getSamplingResolutionBits()));

        return retval;
    }

    /* (non-Javadoc)
     * @see com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext#getDescriptionForKey(java.lang.String)
     */
    @Override
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        // The message keys are numbered in the same order as the key names: 1 for the minimum, 2
        // for the maximum, 3 for the resolution bits.
        if ("digitizationMinIntensity".startsWith(key)) {
            return NbBundle.getMessage(DigitizationArtifactFeatureContext.class, "DigitizationArtifactFeatureContext.Key.1");
        } else if ("digitizationMaxIntensity".startsWith(key)) {
            return NbBundle.getMessage(DigitizationArtifactFeatureContext.class, "DigitizationArtifactFeatureContext.Key.2");
        } else if ("digitizationResolutionBits".startsWith(key)) {
            return NbBundle.getMessage(DigitizationArtifactFeatureContext.class, "DigitizationArtifactFeatureContext.Key.3");
        }

        // unknown key
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    /* (non-Javadoc)
     * @see com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext#getValueTypeForKey(java.lang.String)
     */
    @Override
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        // Intensities report Double and the resolution reports Integer, matching the parser that
        // setContextProperty uses for each key.
        if ("digitizationMinIntensity".startsWith(key)) {
            return Double.class;
        } else if ("digitizationMaxIntensity".startsWith(key)) {
            return Double.class;
        } else if ("digitizationResolutionBits".startsWith(key)) {
            return Integer.class;
        }

        // unknown key
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    /* (non-Javadoc)
     * @see com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext#getPropertyModel(java.lang.String)
     */
    @Override
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        // Returns the models built in the primary constructor; for a context made with the copy
        // constructor these are the very objects of its source.
        if ("digitizationMinIntensity".startsWith(key)) {
            return minIntensityModel;
        } else if ("digitizationMaxIntensity".startsWith(key)) {
            return maxIntensityModel;
        } else if ("digitizationResolutionBits".startsWith(key)) {
            return resolutionBitsModel;
        }

        // unknown key
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    /* (non-Javadoc)
     * @see com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext#getAlerts()
     */
    @Override
    public List<DriverAlert> getAlerts() {
        // no alerts at this time
        return new Vector<DriverAlert>();
    }

    /**
     * Both constructors assign all three fields, so these initial values are replaced before any
     * use.
     */
    private double minimumIntensity = 0.0;
    private double maximumIntensity = 1.0;
    private int samplingResolutionBits = 16;

    /**
     * Created only in the primary constructor; the copy constructor takes over the source's
     * instances.
     */
    private ContextPropertyDoubleModel minIntensityModel;
    private ContextPropertyDoubleModel maxIntensityModel;
    private ContextPropertyIntegerModel resolutionBitsModel;
}
