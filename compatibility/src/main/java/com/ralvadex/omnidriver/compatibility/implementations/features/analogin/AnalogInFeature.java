/*
 * Wraps a device's analog DC voltage input as a data source that an acquisition can poll. The
 * constructor keeps the device feature and fills properties with a 0 to 5 volt range. getData
 * reads input channel 0, checks the device's last error code, and returns the reading as
 * timestamped VoltageData. The class offers no control panels and stores nothing between sessions.
 * For acquisition it declares no accessory features, excludes six other feature types, and gives
 * fixed readiness and delay values.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.analogin;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.VoltageData;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionAccessoryFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionExcludedFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionReadiness;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.AnalogVDCInFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.acquisitiondelay.AcquisitionDelayFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.continuousstrobe.ContinuousStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.singlestrobe.SingleStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.OOISpectrometerFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spi.SPIFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.thermoelectric.ThermoElectricFeature;

import java.util.Properties;

import org.openide.util.NbBundle;

/**
 * The OmniDriver Shim repackaged implementation of the Feature driver object
 * for the TTL Analog In Feature.
 */
public class AnalogInFeature extends OmniDriverDeviceFeature<AnalogVDCInFeatureInterface> implements DataProducer {

    /**
     * @param feature a reference to the internal driver for the feature being
     * shimmed
     * @throws NullPointerException if the feature is null
     */
    public AnalogInFeature(DeviceInterface device, AnalogVDCInFeatureInterface feature, Module mod) {
        super(device, feature, mod);
        // The superclass constructor has already received the feature when this check runs, so a
        // null argument ends construction here with a NullPointerException carrying this message.
        if (null == feature) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        this.feature = feature;

        // Minimum and maximum voltages for the Analog In feature.
        properties = new Properties();
        // Both limits are stored as text with a "V" suffix rather than as numbers, so any reader
        // must strip the unit before comparing.
        properties.put("Minimum", "0.0V");
        properties.put("Maximum", "5.0V");
    }

    /**
     * Nothing needs preparing, so initialization always reports success.
     */
    public boolean initialize() {
        return true;
    }

    public String getDisplayName() {
        return NbBundle.getMessage(AnalogInFeature.class, "TTL_Analog_In");
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(AnalogInFeature.class, "TNM_Analog_In");
    }

    public String getDescription() {
        // Returns the text that comes from the device.
        return feature.getFeatureDescription();
    }

    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Data getData() throws DataAcquisitionException {
        // Here we interpose: we wrap the data in something that has meaning beyond a primitive type.
        double volts = feature.getVoltageDCInputVolts(0);
        if (device.getLastErrorCode() != 0) {
            throw new DataAcquisitionException(device.getLastErrorDescription());
        }
        return new VoltageData(volts, new Timestamp());
    }

    public Data getDataExample() {
        // Gives callers a sample of the returned type without touching the hardware: 0.00 volts
        // stamped with the current time.
        return new VoltageData(0.00, new Timestamp());
    }

    public FeatureControlPanel[] getControls() {
        // No controls for this module.
        return new FeatureControlPanel[0];
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        // No controls for this module.
        return new FeatureControlPanel[0];
    }

    public boolean deinitialize() {
        return true;
    }

    /**
     * The id is ignored; this feature has no settings to restore or save.
     */
    public void loadPersistence(int id) {
    }

    public void savePersistence(int id) {
    }

    // -------------------------------------------------------------------------------
    //                DATA ACQUISITION FEATURE * INTERFACE IMPLEMENTATION
    // -------------------------------------------------------------------------------
    public AcquisitionAccessoryFeatures getAcquisitionAccessoryFeatureTypes() {
        // No accessory feature types are added, so the set stays empty.
        return new AcquisitionAccessoryFeatures();  // empty
    }

    public AcquisitionExcludedFeatures getAcquisitionExcludedFeatureTypes() {
        // Six feature types are added, each with the flag false, and a fresh set is built on every
        // call.
        AcquisitionExcludedFeatures retval = new AcquisitionExcludedFeatures();
        retval.addExcludedFeatureType(OOISpectrometerFeature.class, false);
        retval.addExcludedFeatureType(AcquisitionDelayFeature.class, false);
        retval.addExcludedFeatureType(SingleStrobeFeature.class, false);
        retval.addExcludedFeatureType(ContinuousStrobeFeature.class, false);
        retval.addExcludedFeatureType(ThermoElectricFeature.class, false);
        retval.addExcludedFeatureType(SPIFeature.class, false);
        return retval;
    }

    public AcquisitionReadiness getAcquisitionReadiness() {
        // Readiness is built from the fixed arguments true, 0.01 and null, so the result never
        // depends on the device state.
        return new AcquisitionReadiness(true, new Double(0.01), null);
    }

    public Integer getDefaultDelayAcquisition() {
        // The default is the fixed value 250, boxed anew on each call.
        return new Integer(250);
    }

    // -------------------------------------------------------------------------------
    //                   DATA ACQUISITION FEATURE IMPLEMENTATION OVER
    // -------------------------------------------------------------------------------
}
