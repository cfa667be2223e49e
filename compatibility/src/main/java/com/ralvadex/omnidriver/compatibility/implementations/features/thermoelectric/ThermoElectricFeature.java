/*
 * Presents a device's thermoelectric cooler as a driver-layer feature: getData reads the channel-0
 * temperature as TemperatureData and attaches setpoint alerts, while the control panels and
 * persistence methods manage a ThermoElectricFeatureContext holding enable flags and the setpoint.
 * The master control is built in the constructor without a context, and applyContext and
 * getAcquisitionContext both delegate to it. loadPersistence builds a separate context from stored
 * values or the device's current readings, and getControls hands that context to each new
 * non-master panel, so getControls should follow loadPersistence. The outOfRange flag is shared
 * across getData calls so that alerts mark transitions instead of repeating on every sample.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.thermoelectric;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.TemperatureData;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlertPriority;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionAccessoryFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionExcludedFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionReadiness;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.ThermoElectricFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.acquisitiondelay.AcquisitionDelayFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.continuousstrobe.ContinuousStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.i2c.I2CFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.singlestrobe.SingleStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.OOISpectrometerFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spi.SPIFeature;

import java.util.List;
import java.util.Vector;

import org.openide.util.NbBundle;

@SuppressWarnings({"unchecked"})
public class ThermoElectricFeature extends OmniDriverDeviceFeature<ThermoElectricFeatureInterface> implements
        FeatureContextConsumer, DataProducer {

    // Single master control panel, created with a null context; getMasterControls always returns
    // this same instance, unlike getControls which builds a new panel each time.
    private ThermoElectricFeatureControl control = null;
    // context handed to the non-master controls
    private ThermoElectricFeatureContext context;

    // Remembers whether the previous enabled reading was outside tolerance, so a warning is raised
    // once on leaving the setpoint band and a normal alert once on returning.
    private boolean outOfRange = false;
    private static final String TEC_NOT_AT_SETPOINT_ALERT_STRING = "TECNotAtSetpointAlertString";
    private static final String TEC_AT_SETPOINT_ALERT_STRING = "TECAtSetpointAlertString";

    // Band in degrees Celsius around the setpoint; a difference of exactly 0.5 still counts as at
    // setpoint, because getData tests with > and <=.
    private static double TEMPERATURE_TOLERANCE_C = 0.5;

    public ThermoElectricFeature(DeviceInterface device, ThermoElectricFeatureInterface feature, Module mod) {
        super(device, feature, mod);

        // Every data, description and persistence path reads through this interface, so a null one
        // is rejected at construction rather than failing later.
        if (null == feature) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }

        this.feature = feature;
        this.control = new ThermoElectricFeatureControl(this, null, true);
    }

    public boolean initialize() {
        return true;
    }

    public void applyContext(FeatureContext ctx) throws IllegalArgumentException,
            CommunicationException {

        // Only TEC contexts are accepted; a null context fails the instanceof test and also gets
        // IllegalArgumentException.
        if (ctx instanceof ThermoElectricFeatureContext) {
            this.control.applyContext((ThermoElectricFeatureContext) ctx);
        } else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    protected DataProperties getAcquisitionContext() {
        DataProperties retval = new DataProperties();

        // Properties are added only when the master control's current context can supply them;
        // otherwise an empty DataProperties is returned.
        FeatureContext ctx = this.control.getCurrentContext();

        if (ctx instanceof FeatureContextPropertiesProvider) {
            retval.addDataProperties((FeatureContextPropertiesProvider) ctx);
        }

        return retval;
    }

    public String getDisplayName() {
        return NbBundle.getMessage(ThermoElectricFeature.class, "TTL_Thermo_Electric_Cooling");
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ThermoElectricFeature.class, "TNM_Thermo_Electric_Cooling");
    }

    public String getDescription() {
        return this.feature.getFeatureDescription();
    }

    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Data getData() throws DataAcquisitionException {

        double temp;

        // The feature call does not throw on failure, so the device's last error code has to be
        // checked right after it, before any other device call can overwrite it.
        temp = this.feature.getThermoElectricTemperatureCelsius(0);

        if (this.device.getLastErrorCode() != 0) {
            throw new DataAcquisitionException(this.device.getLastErrorDescription());
        }


        Data retval = new TemperatureData(temp, "TEC",
                new Timestamp());

        // Alerts are evaluated only while the TEC is enabled; when it is disabled no alert list is
        // attached and outOfRange keeps its last value.
        if(this.feature.getThermoElectricEnable(0)) {
            List<DriverAlert> alerts = new Vector<DriverAlert>();

            // Example: setpoint -10.0 and reading -9.3 give range 0.7, above 0.5, so one WARNING
            // is added and the flag is set; a later reading of -9.6 gives 0.4, so one NORMAL alert
            // is added and the flag is cleared.
            double range = Math.abs(this.feature.getThermoElectricSetPointCelsius(0) - temp);

            if(range > TEMPERATURE_TOLERANCE_C && this.outOfRange == false) {
                //out of range
                alerts.add(
                        new DriverAlert("TECNotAtSetpointAlertString",
                        NbBundle.getMessage(ThermoElectricFeature.class, "TECNotAtSteadyState"), 0,
                        DriverAlertPriority.WARNING,
                        null));
                this.outOfRange = true;

            } else if (range <= TEMPERATURE_TOLERANCE_C && this.outOfRange == true) {
                //was out of range now at setpoint
                alerts.add(
                        new DriverAlert("TECAtSetpointAlertString",
                        NbBundle.getMessage(ThermoElectricFeature.class, "TECAtSteadyState"), 0,
                        DriverAlertPriority.NORMAL,
                        null));
                this.outOfRange = false;
            }

            // The list is attached even when neither branch fired, so readings within the band
            // simply carry an empty alert list.
            retval.getMetadata().addDriverAlerts(alerts);
        }

        return retval;
    }

    public Data getDataExample() {
        // Sample reading of 0 with the same source label as getData, used without touching the
        // device.
        return new TemperatureData(0, "TEC", new Timestamp());
    }

    // Each call creates a fresh non-master panel bound to the context from loadPersistence, which
    // is still null if loadPersistence has not run.
    public FeatureControlPanel[] getControls() {
        return new FeatureControlPanel[]{
                    new ThermoElectricFeatureControl(this, this.context, false)};
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {

        return new FeatureControlPanel[]{
                    this.control};
    }

    public boolean deinitialize() {
        return true;
    }

    public void loadPersistence(int devID) {

        // A missing stored value (null) falls back to the device's current value for that item;
        // the setpoint minimum, maximum and increment are always read from the device, and
        // saveAsDefault is always true.
        Double point = ReadFeature.getInstance().readDouble("detectorSetPointKey", devID);
        Boolean tec = ReadFeature.getInstance().readBoolean("tecEnabledKey", devID);
        Boolean fan = ReadFeature.getInstance().readBoolean("tecFanEnabledKey", devID);

        this.context =
                new ThermoElectricFeatureContext(tec == null ? this.feature.getThermoElectricEnable(0) : tec.booleanValue(),
                fan == null ? this.feature.getFanEnable(0) :fan.booleanValue(),
                point == null?this.feature.getThermoElectricSetPointCelsius(0):point.doubleValue(),
                true, this.feature.getSetPointMinimumCelsius(0), this.feature.getSetPointMaximumCelsius(0), this.feature.getSetPointIncrementCelsius(0));
    }

    public void savePersistence(int devID) {
        // Writing is delegated to WriteFeature, which receives this feature and the device id.
        new WriteFeature(this).savePersistenceFeature(devID);
    }

    // Package-private accessor so the control and context classes in this package can reach the
    // device interface.
    ThermoElectricFeatureInterface getFeature() {
        return this.feature;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralvadex.oceanview.driverlayer.interfaces.DataProducer#getAcquisitionAccessoryFeatureTypes()
     */
    public AcquisitionAccessoryFeatures getAcquisitionAccessoryFeatureTypes() {
        return new AcquisitionAccessoryFeatures();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralvadex.oceanview.driverlayer.interfaces.DataProducer#getAcquisitionExcludedFeatureTypes()
     */
    @SuppressWarnings({"unchecked"})
    public AcquisitionExcludedFeatures getAcquisitionExcludedFeatureTypes() {
        // Lists the feature types that acquisition from this producer excludes: the spectrometer,
        // acquisition delay, both strobe types, I2C and SPI.
        AcquisitionExcludedFeatures retval = new AcquisitionExcludedFeatures();
        retval.addExcludedFeatureType(OOISpectrometerFeature.class, false);
        retval.addExcludedFeatureType(AcquisitionDelayFeature.class, false);
        retval.addExcludedFeatureType(SingleStrobeFeature.class, false);
        retval.addExcludedFeatureType(ContinuousStrobeFeature.class, false);
        retval.addExcludedFeatureType(I2CFeature.class, false);
        retval.addExcludedFeatureType(SPIFeature.class, false);
        return retval;
    }

    /* (non-Javadoc)
     * @see com.ralvadex.oceanview.driverlayer.interfaces.DataProducer#getAcquisitionReadiness()
     */
    public AcquisitionReadiness getAcquisitionReadiness() {
        return new AcquisitionReadiness(true, 0.1, null);
    }

    public Integer getDefaultDelayAcquisition() {
        return new Integer(2000);
    }
}
