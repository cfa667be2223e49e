/*
 * Exposes a device's battery charge as a data source for acquisitions. getData reads the charge
 * level from the wrapped BatteryFeatureInterface, then checks the device's last error code, and
 * wraps the value as PercentData stamped with the current time. The class has no setup, no
 * teardown, no controls and no saved settings. Its acquisition metadata is fixed: a list of
 * feature types to exclude, a readiness value and a default delay.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.battery;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.PercentData;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionAccessoryFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionExcludedFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionReadiness;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.BatteryFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.acquisitiondelay.AcquisitionDelayFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.continuousstrobe.ContinuousStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.i2c.I2CFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.singlestrobe.SingleStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.OOISpectrometerFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spi.SPIFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.temperature.TemperatureSensorFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.thermoelectric.ThermoElectricFeature;

import org.openide.util.NbBundle;

public class BatteryMonitorFeature extends OmniDriverDeviceFeature<BatteryFeatureInterface> implements DataProducer {

    /**
     * The device, feature and module are passed to the superclass, and the feature is also stored
     * in the inherited field that later calls use.
     */
    public BatteryMonitorFeature(DeviceInterface device, BatteryFeatureInterface feature, Module mod) {
        super(device, feature, mod);
        // The null check runs only after the superclass constructor has already received the
        // feature, so a null fails here with NullPointerException.
        if (null == feature) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        this.feature = feature;
    }

    /**
     * There is no device state to prepare, so this always reports success.
     */
    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public String getDescription() {
        return feature.getFeatureDescription();    
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(TemperatureSensorFeature.class, "TNM_Battery");
    }
    
    @Override
    public String getDisplayName() {
        // The title and the name both come from this class's resource bundle, and the name is
        // appended in parentheses only when it is non-empty. For example, title "T" and name "N"
        // give "T (N)", while an empty name leaves just "T".
        String retval = NbBundle.getMessage(BatteryMonitorFeature.class, "TTL_Battery");
        String desc = NbBundle.getMessage(BatteryMonitorFeature.class, "TNM_Battery");
        if (null != desc && desc.length() > 0) {
            retval += " (" + desc + ")";
        }
        return retval;
    }

    @Override
    public String getComplexDescription() {
        return NbBundle.getMessage(TemperatureSensorFeature.class, "TCPX_Battery");
    }
    
    @Override
    public FeatureControlPanel[] getControls() {
        return new FeatureControlPanel[0];
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[0];
    }

    @Override
    public boolean deinitialize() {
        return true;
    }

    @Override
    public void loadPersistence(int id) {
    }

    @Override
    public void savePersistence(int id) {
    }

    @Override
    public Data getData() throws DataAcquisitionException {
        // The charge is read first and the device error code is checked afterwards. A failed read
        // therefore surfaces as DataAcquisitionException carrying the device's error text instead
        // of returning a stale or bogus value.
        int volts = feature.getChargeLevel();
        if (device.getLastErrorCode() != 0) {
            throw new DataAcquisitionException(device.getLastErrorDescription());
        }
        return new PercentData(volts, new Timestamp());
    }

    @Override
    public Data getDataExample() {
        // The example holds a charge of zero and is used only to describe the shape of the data,
        // never as a reading.
        return new PercentData(0, new Timestamp());
    }

    @Override
    public AcquisitionAccessoryFeatures getAcquisitionAccessoryFeatureTypes() {
        return new AcquisitionAccessoryFeatures();
    }

    @Override
    public AcquisitionExcludedFeatures getAcquisitionExcludedFeatureTypes() {
        // Seven feature types are excluded, each added with the same false flag. The order of
        // additions does not affect the resulting set.
        AcquisitionExcludedFeatures retval = new AcquisitionExcludedFeatures();
        retval.addExcludedFeatureType(OOISpectrometerFeature.class, false);
        retval.addExcludedFeatureType(AcquisitionDelayFeature.class, false);
        retval.addExcludedFeatureType(SingleStrobeFeature.class, false);
        retval.addExcludedFeatureType(ContinuousStrobeFeature.class, false);
        retval.addExcludedFeatureType(ThermoElectricFeature.class, false);
        retval.addExcludedFeatureType(I2CFeature.class, false);
        retval.addExcludedFeatureType(SPIFeature.class, false);
        return retval;
    }

    @Override
    public AcquisitionReadiness getAcquisitionReadiness() {
        return new AcquisitionReadiness(true, 0.01, null);
    }

    @Override
    public Integer getDefaultDelayAcquisition() {
        // The default acquisition delay is a fixed constant and does not depend on the device.
        return 2000;
    }
    
}
