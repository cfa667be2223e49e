/*
 * Holds the three blackbody settings (temperature in kelvins, an enabled flag and an intensity
 * from 0 to 1) and exposes them through string keys. setContextProperty, getDescriptionForKey,
 * getValueTypeForKey and getPropertyModel resolve a key the same way: they try temperature, then
 * enabled, then intensity, and take the first full name that starts with the given key. Only
 * setContextProperty raises a feature-context-changed event, and only when a value really changes.
 * Numeric range models are built by the value constructor and passed on to copies.
 */
package com.ralvadex.oceanview.devsim.api.features.lightsource;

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

/*-------------------------------------------------------------------------------------*/
public class BlackbodyLightSourceFeatureContext extends FeatureContextImpl {

    /*--------------------------------------------------------------------------------*/
    public boolean isEnabled() {
        return this.enabled;
    }
    
    /*--------------------------------------------------------------------------------*/
    public double getTemperatureKelvins() {
        return this.temperatureKelvins;
    }

    /*--------------------------------------------------------------------------------*/
    public double getNormalizedIntensity() {
        return this.normalizedIntensity;
    }

    /*--------------------------------------------------------------------------------*/
    public void setEnabled(boolean enabled) {
        // Plain assignment with no range check and no change event, like the other two setters,
        // unlike setContextProperty.
        this.enabled = enabled;
    }

    /*--------------------------------------------------------------------------------*/
    public void setTemperatureKelvins(double temperature) {
        this.temperatureKelvins = temperature;
    }

    /*--------------------------------------------------------------------------------*/
    public void setNormalizedIntensity(double intensity) {
        this.normalizedIntensity = intensity;
    }
    
    /*--------------------------------------------------------------------------------*/
    @Override
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {

        // Because the temperature test comes first, the key "blackbody" or an empty key resolves
        // to temperature; "blackbodyE" reaches enabled and "blackbodyI" reaches intensity.
        boolean changed = false;

        // Any prefix of a full key name selects that key
        if ("blackbodyTemperature".startsWith(key)) {
            try {
                // A value that does not parse is dropped silently and the temperature stays as it
                // was; any parsed number is taken, as the 1500 to 10000 range exists only in the
                // property model.
                double temp = Double.parseDouble(value);
                
                if(temp != this.temperatureKelvins) {
                    this.temperatureKelvins = temp;
                    changed = true;
                }
            } 
            catch(NumberFormatException nfe) {

            }
        }
        else if ("blackbodyEnabled".startsWith(key)) {

            // Anything other than "true" in any letter case parses as false, so "yes" or "1"
            // disables the light.
            boolean temp = Boolean.parseBoolean(value);

            if (temp != this.enabled) {
                this.enabled = temp;
                changed = true;
            }
        } 
        else if ("blackbodyIntensity".startsWith(key)) {
            try {
                double intensity = Double.parseDouble(value);

                // An intensity outside 0 to 1 is ignored without error, as is one that does not
                // parse; for example "1.5" leaves the old value.
                if(intensity != this.normalizedIntensity && intensity >= 0.0 && intensity <= 1.0) {
                    this.normalizedIntensity = intensity;
                    changed = true;
                }
            } 
            catch(NumberFormatException nfe) {

            }
        }
        else {
            // Reached only by a key that is a prefix of none of the three names.
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }

        // Listeners hear only of real changes; setting a value to what it already holds fires
        // nothing.
        if(changed) {
            fireFeatureContextChanged();
        }
    }

    /*--------------------------------------------------------------------------------*/
    @Override
    public Properties getContextProperties() {

        Properties retval = new Properties();
        // Full key names are written, with numbers in Double.toString form such as "3100.0".
        retval.setProperty("blackbodyTemperature", Double.toString(this.getTemperatureKelvins()));
        retval.setProperty("blackbodyEnabled", Boolean.toString(this.isEnabled()));
        retval.setProperty("blackbodyIntensity", Double.toString(this.getNormalizedIntensity()));
        return retval;
    }

    /*--------------------------------------------------------------------------------*/
    @Override
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        
        if ("blackbodyTemperature".startsWith(key)) {
            return NbBundle.getMessage(BlackbodyLightSourceFeatureContext.class, "BlackbodyLightSourceFeatureContext.Key.1");
        }
        else if ("blackbodyEnabled".startsWith(key)) {
            return NbBundle.getMessage(BlackbodyLightSourceFeatureContext.class, "BlackbodyLightSourceFeatureContext.Key.2");
        } 
        else if ("blackbodyIntensity".startsWith(key)) {
            return NbBundle.getMessage(BlackbodyLightSourceFeatureContext.class, "BlackbodyLightSourceFeatureContext.Key.3");
        } 
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    /*--------------------------------------------------------------------------------*/
    @Override
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        if ("blackbodyTemperature".startsWith(key)) {
            return Double.class;
        }
        else if ("blackbodyEnabled".startsWith(key)) {
            return Boolean.class;
        } 
        else if ("blackbodyIntensity".startsWith(key)) {
            return Double.class;
        } 
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    /*--------------------------------------------------------------------------------*/
    @Override
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        if ("blackbodyTemperature".startsWith(key)) {
            return this.temperatureModel;
        }
        else if ("blackbodyEnabled".startsWith(key)) {
            // The enabled flag matches its key but has no model, so asking for it is an error
            // rather than a null.
            throw new FeatureContextPropertyException("Boolean types do not provide models");
        } 
        else if ("blackbodyIntensity".startsWith(key)) {
            return this.intensityModel;
        } 
        else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    /*--------------------------------------------------------------------------------*/
    @Override
    public List<DriverAlert> getAlerts() {
        // A new, empty list on every call.
        return new Vector<DriverAlert>();
    }

    /*--------------------------------------------------------------------------------*/
    public BlackbodyLightSourceFeatureContext(double temperature,
                                              double intens,
                                              boolean en ) {
        super();
        this.temperatureKelvins = temperature;
        this.normalizedIntensity = intens;
        this.enabled = en;
        
        try {
            // Temperature spans 1500 to 10000 K in steps of 100, and intensity spans 0 to 1 in
            // steps of 0.01; the starting values above are not checked against these bounds.
            this.temperatureModel = new ContextPropertyDoubleModel(this, "blackbodyTemperature", 1500.0, 10000.0, 100.0);
            this.intensityModel = new ContextPropertyDoubleModel(this, "blackbodyIntensity", 0.0, 1.0, 0.01);
        }
        catch(FeatureContextPropertyException ex) {
            // The checked exception becomes an AssertionError because these fixed keys are
            // expected to be valid.
            throw new AssertionError("Blackbody context is internally inconsistent.");
        }
    }

    /*--------------------------------------------------------------------------------*/
    public BlackbodyLightSourceFeatureContext(BlackbodyLightSourceFeatureContext that) {
        super();
        this.temperatureKelvins = that.temperatureKelvins;
        this.enabled = that.enabled;
        this.normalizedIntensity = that.normalizedIntensity;
        // The copy takes the source's model objects as they are rather than building new ones, so
        // both contexts share them.
        this.temperatureModel = that.temperatureModel;
        this.intensityModel = that.intensityModel;
    }

    /*--------------------------------------------------------------------------------*/
    @Override
    public <T extends FeatureContext> void cloneContext(T ctx) {

    }

    /*--------------------------------------------------------------------------------*/
    private double temperatureKelvins;
    private boolean enabled;
    private double normalizedIntensity;
    /**
     * Bound to this context's keys in the value constructor and handed out by getPropertyModel.
     */
    private ContextPropertyModel temperatureModel;
    private ContextPropertyModel intensityModel;
}
