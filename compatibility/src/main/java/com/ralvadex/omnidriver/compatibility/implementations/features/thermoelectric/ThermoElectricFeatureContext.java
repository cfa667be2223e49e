package com.ralvadex.omnidriver.compatibility.implementations.features.thermoelectric;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyDoubleModel;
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
 * Class represents the context for the thermo electric cooling
 */
public class ThermoElectricFeatureContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

    private boolean tecEnabled = false;
    private boolean fanEnabled = false;
    private boolean saveAsDefault = false;
    private double detectorSetPoint = 0.0d;
    private ContextPropertyModel propertyModel;

    /**
     * Constructor that takes thermo electric key/value pairs.
     *
     * @param tecEnabled sets to true when the tec is enabled
     * @param fanEnabled sets to true when the fan is enabled
     * @param saveAsDefault sets to true when the default it to be set.
     * @param detectorSetPoint sets the detector setpoint in degrees C.
     * @param minSP sets the minimum detector setpoint
     * @param maxSP sets the maximum detector setpoint
     * @param increment sets the detector setpoint increment
     */
    public ThermoElectricFeatureContext(boolean tecEnabled,
            boolean fanEnabled,
            double detectorSetPoint,
            boolean saveAsDefault,
            double minSP,
            double maxSP,
            double increment) {

        this.tecEnabled = tecEnabled;
        this.fanEnabled = fanEnabled;
        this.saveAsDefault = saveAsDefault;
        this.detectorSetPoint = detectorSetPoint;

        // Only the set point has a range model, and it is always bound to index 0. minSP, maxSP
        // and increment go only into this model, and detectorSetPoint is stored as given without
        // being checked against them.
        try {
            this.propertyModel =
                    new ContextPropertyDoubleModel(this, "detectorSetPointKey:0", minSP, maxSP, increment);
        } catch (com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException ex) {
            // Rethrown unchecked so the constructor does not have to declare the checked
            // exception.
            throw new AssertionError("TEC context is internally inconsistent.");
        }
    }

    /**
     * Gets the context detector setpoint
     *
     * @return detector setpoint
     */
    public double getDetectorSetPoint() {
        return this.detectorSetPoint;
    }

    /**
     * Checks if the TEC fan is enabled
     *
     * @return true when the tec fan is enabled
     */
    public boolean isFanEnabled() {
        return this.fanEnabled;
    }

    /**
     * Checks if the TEC is enabled
     *
     * @return true if enabled
     */
    public boolean isTecEnabled() {
        return this.tecEnabled;
    }

    /**
     * Checks if the save as default is enabled
     *
     * @return true when enabled
     */
    public boolean isSaveAsDefault() {
        return this.saveAsDefault;
    }

    /**
     * Keys have the form name:index, for example detectorSetPointKey:0. The index must parse as an
     * integer but is otherwise ignored, because the context holds one value per name. Listeners
     * are notified only when a stored value actually changes.
     */
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        String[] strs = key.split(":");

        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }

        // verify that the key is good
        if (false == "tecEnabledKey".equals(strs[0]) &&
                false == "tecFanEnabledKey".equals(strs[0]) &&
                false == "detectorSetPointKey".equals(strs[0])) {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }


        boolean changed = false;
        boolean tecEn = false;
        boolean fanEn = false;
        double setpoint = 0.0d;

        try {
            // This runs after the name check, so an unknown name is reported before a bad index.
            Integer.parseInt(strs[1]);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse value: " + value);
        }

        if ("tecEnabledKey".equals(strs[0])) {
            // Boolean.parseBoolean never throws: any value other than true, in any letter case,
            // gives false.
            tecEn = Boolean.parseBoolean(value);
            // see if it is a change first
            if (tecEn != this.tecEnabled) {
                this.tecEnabled = tecEn;
                changed = true;
            }
        } else {
            if ("tecFanEnabledKey".equals(strs[0])) {
                fanEn = Boolean.parseBoolean(value);
                // see if it is a change first
                if (fanEn != this.fanEnabled) {
                    this.fanEnabled = fanEn;
                    changed = true;
                }
            } else {
                if ("detectorSetPointKey".equals(strs[0])) {
                    try {
                        setpoint = Double.parseDouble(value);
                        // see if it is a change first
                        if (setpoint != this.detectorSetPoint) {
                            this.detectorSetPoint = setpoint;
                            changed = true;
                        }
                    } catch (NumberFormatException nfe) {
                        throw new FeatureContextPropertyException("Cannot parse value: " + value);
                    }
                }
            }
        }
        // notify the listeners if anything changed
        if (true == changed) {
            this.fireFeatureContextChanged();
        }
    }

    /**
     * Always writes index 0 keys, in the text form that setContextProperty reads back.
     */
    public Properties getContextProperties() {
        Properties retval = new Properties();
        retval.setProperty("tecEnabledKey" + ":0", // TODO: fix this for multiple devices
                Boolean.toString(this.isTecEnabled()));
        retval.setProperty("tecFanEnabledKey" + ":0", // TODO: fix this for multiple devices
                Boolean.toString(this.isFanEnabled()));
        retval.setProperty("detectorSetPointKey" + ":0", // TODO: fix this for multiple devices
                Double.toString(this.getDetectorSetPoint()));
        return retval;
    }

    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        String[] strs = key.split(":");

        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }

        // The index from the key goes into the text without being checked.
        if ("tecEnabledKey".equals(strs[0])) {
            return "TEC (" + strs[1] + NbBundle.getMessage(ThermoElectricFeatureContext.class, "TECFeatureContext.Key.2");
        } else {
            if ("tecFanEnabledKey".equals(strs[0])) {
                return NbBundle.getMessage(ThermoElectricFeatureContext.class, "TECFeatureContext.Key.1") + strs[1] + NbBundle.getMessage(ThermoElectricFeatureContext.class, "TECFeatureContext.Key.2");
            } else {
                if ("detectorSetPointKey".equals(strs[0])) {
                    return "TEC (" + strs[1] + NbBundle.getMessage(ThermoElectricFeatureContext.class, "TECFeatureContext.Key.3");
                }
            }
        }

        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    /**
     * Matches on the name prefix alone, so this accepts a key with no index, which
     * setContextProperty rejects.
     */
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        if (key.startsWith("tecEnabledKey")) {
            return Boolean.class;
        } else {
            if (key.startsWith("tecFanEnabledKey")) {
                return Boolean.class;
            } else {
                if (key.startsWith("detectorSetPointKey")) {
                    return Double.class;
                }
            }
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    /**
     * Boolean keys throw instead of returning null. Set point keys get the index 0 model whatever
     * index they carry.
     */
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        ContextPropertyModel retval = null;

        if (key.startsWith("tecEnabledKey")) {
            throw new FeatureContextPropertyException("Boolean type does not provide model.");
        } else {
            if (key.startsWith("tecFanEnabledKey")) {
                throw new FeatureContextPropertyException("Boolean type does not provide model.");
            } else {
                if (key.startsWith("detectorSetPointKey")) {
                    retval = this.propertyModel;
                }
            }
        }

        if (null != retval) {
            return retval;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    /**
     * Always returns a new empty list.
     */
    public List<DriverAlert> getAlerts() {
        return new Vector<DriverAlert>();
    }
}
