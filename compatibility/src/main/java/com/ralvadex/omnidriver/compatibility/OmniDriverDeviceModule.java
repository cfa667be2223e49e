/*
 * Adapts one module reported by a device into a list of driver-layer features by reading the
 * module's raw feature interfaces and wrapping each recognised family in a matching implementation
 * object. The constructor builds the whole list once, and getFeatures then hands it out. Feature
 * creation runs in two passes over the same interface array. The first pass wraps most families
 * and records the spectrometer wrapper. The second pass adds the CDS feature, which needs that
 * spectrometer. The name, description and property queries are passed straight through to the
 * underlying module interface.
 */
package com.ralvadex.omnidriver.compatibility;

import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.ModuleInterface;
import com.ralvadex.omnidriver.api.ModuleProperties;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.features.AcquisitionDelayFeatureInterface;
import com.ralvadex.omnidriver.api.features.AnalogVDCInFeatureInterface;
import com.ralvadex.omnidriver.api.features.AnalogVDCOutFeatureInterface;
import com.ralvadex.omnidriver.api.features.ApertureWarnFeatureInterface;
import com.ralvadex.omnidriver.api.features.AutonullingConfigurationFeatureInterface;
import com.ralvadex.omnidriver.api.features.BatteryFeatureInterface;
import com.ralvadex.omnidriver.api.features.BluetoothFeatureInterface;
import com.ralvadex.omnidriver.api.features.ContinuousStrobeFeatureInterface;
import com.ralvadex.omnidriver.api.features.DataBufferFeatureInterface;
import com.ralvadex.omnidriver.api.features.DeviceIdentificationFeatureInterface;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.api.features.FirmwareUpdateFeatureInterface;
import com.ralvadex.omnidriver.api.features.GPIOFeatureInterface;
import com.ralvadex.omnidriver.api.features.HighGainModeFeatureInterface;
import com.ralvadex.omnidriver.api.features.I2CFeatureInterface;
import com.ralvadex.omnidriver.api.features.InternalTriggerFeatureInterface;
import com.ralvadex.omnidriver.api.features.IrradCalFeatureInterface;
import com.ralvadex.omnidriver.api.features.LEDStatusFeatureInterface;
import com.ralvadex.omnidriver.api.features.LaserPowerFeatureInterface;
import com.ralvadex.omnidriver.api.features.LibraryFeatureInterface;
import com.ralvadex.omnidriver.api.features.LightDeviceFeatureInterface;
import com.ralvadex.omnidriver.api.features.LightSourceFeatureInterface;
import com.ralvadex.omnidriver.api.features.NetworkInterfaceProviderFeatureInterface;
import com.ralvadex.omnidriver.api.features.NonlinearityFeatureInterface;
import com.ralvadex.omnidriver.api.features.OOIRamanSpectrometerFeatureInterface;
import com.ralvadex.omnidriver.api.features.OOISpectrometerFeatureInterface;
import com.ralvadex.omnidriver.api.features.OxygenSensorFeatureInterface;
import com.ralvadex.omnidriver.api.features.SPIFeatureInterface;
import com.ralvadex.omnidriver.api.features.ShutterFeatureInterface;
import com.ralvadex.omnidriver.api.features.SingleStrobeFeatureInterface;
import com.ralvadex.omnidriver.api.features.StrobeLampEnableFeatureInterface;
import com.ralvadex.omnidriver.api.features.TemperatureSensorFeatureInterface;
import com.ralvadex.omnidriver.api.features.ThermoElectricFeatureInterface;
import com.ralvadex.omnidriver.api.features.ThroughputFeatureInterface;
import com.ralvadex.omnidriver.api.features.USB_LS_450_FeatureInterface;
import com.ralvadex.omnidriver.api.features.WavelengthCoefficientFeatureInterface;
import com.ralvadex.omnidriver.compatibility.implementations.features.acquisitiondelay.AcquisitionDelayFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.analogin.AnalogInFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.analogout.AnalogOutFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.battery.BatteryMonitorFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.bluetooth.BluetoothProviderFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.buffer.DataBufferFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.cds.CdsFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.continuousstrobe.ContinuousStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.firmware.FirmwareUpdateProviderFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.gpio.GPIOFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.highgainmode.HighGainModeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.i2c.I2CFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.internals.AdjustCalibrationFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.internals.WLCalibrationFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.internaltrigger.InternalTriggerFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.irradcal.IrradCalFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.laserpower.ApertureWarningFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.laserpower.LaserPowerFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.library.LibraryFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.lightdevice.LightDeviceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.lightsource.LaserSourceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.lightsource.LightSourceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.lightsource.LockingFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.network.NetworkInterfaceProviderFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.oxygen.OxygenFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.shutter.ShutterFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.singlestrobe.SingleStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.IDRamanSpectrometerFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.OOISpectrometerFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spi.SPIFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.status.LedStatusFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.strobelampenable.StrobeLampEnableFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.temperature.TemperatureSensorFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.thermoelectric.ThermoElectricFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.throughput.BurstFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.usbls450.USB_LS_450_Feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Every wrapper built here gets the same device, its own raw interface and this module as
 * constructor arguments, so each feature can reach back to its owning module.
 */
public class OmniDriverDeviceModule implements Module {

    /**
     * Construct a module to contain the features of a device.
     * @param device  the device
     * @param module the actual module from the device.
     */
    public OmniDriverDeviceModule(DeviceInterface device, ModuleInterface module) {
        // Both fields must be assigned before createFeatures runs, because that method reads
        // moduleInterface and passes device to every wrapper it builds.
        this.moduleInterface = module;
        this.device = device;
        // The features list and spectrometer are filled here, so a freshly built module already
        // holds its full feature set and needs no separate initialisation call.
        createFeatures();
    }
    

    /**
     * Hands out the live internal list rather than a copy, so callers that modify it change this
     * module's feature set.
     */
    @Override
    public List<Feature> getFeatures() {
        return features;
    }

    public String getDescription() {
        return moduleInterface.getDescription();
    }

    public String getName() {
        return moduleInterface.getName();
    }

    /**
     * Regroups the module's property blocks into a map keyed by category, for example blocks with
     * categories "A" and "B" become two entries mapping each name to its Properties object.
     */
    public Map<String, Properties> getProperties() {
        ModuleProperties[] props = moduleInterface.getProperties();
        // A fresh map is built on every call, so callers get an empty map rather than null when
        // the module reports no properties.
        Map<String, Properties> retval = new HashMap<>();
        
        if(null != props) {
            for(ModuleProperties prop : props) {
                String category = prop.getCategory();
                Properties p = prop.getProperties();
                // HashMap.put replaces any earlier value, so if two blocks share a category only
                // the last one in array order is kept.
                retval.put(category, p);
                
            }
        }
        
        return retval;
    }

    /**
     * Create the features for this module.
     */
    private void createFeatures() {
        // The raw interfaces are read once, and their array order sets the order in which wrappers
        // are added to the list.
        FeatureInterface[] interfaces = moduleInterface.getFeatures();
 
        // A null array leaves the feature list empty and also leaves spectrometer null, so neither
        // the throughput nor the CDS feature can be created.
        if(null == interfaces)
            return;
        
        // Clearing first means a repeated call rebuilds the list from scratch instead of appending
        // duplicate wrappers.
        features.clear();
        
        for(int j = 0; j < interfaces.length; j++) {
            // Each interface gets its own try block, so an exception while handling one entry
            // skips only that entry and the loop carries on. Such exceptions include a
            // ClassCastException when the object does not implement the expected interface, or a
            // NullPointerException from a null family. A family that matches no branch below is
            // dropped without a wrapper.
            try {
                                
                /*
                 * Get the feature family.
                 */
                if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_ANALOG_VDC_IN_FEATURE)) {
                    features.add(new AnalogInFeature(device, (AnalogVDCInFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_ANALOG_VDC_OUT_FEATURE)) {
                    features.add(new AnalogOutFeature(device, (AnalogVDCOutFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_TEMPERATURE_SENSOR_FEATURE)) {
                    features.add(new TemperatureSensorFeature(device, (TemperatureSensorFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_BATTERY_FEATURE)) {
                    features.add(new BatteryMonitorFeature(device, (BatteryFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_CONTINUOUS_STROBE_FEATURE)) {
                    features.add(new ContinuousStrobeFeature(device, (ContinuousStrobeFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_ACQUISITION_DELAY_FEATURE)) {
                    features.add(new AcquisitionDelayFeature(device, (AcquisitionDelayFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_GPIO_FEATURE)) {
                    features.add(new GPIOFeature(device, (GPIOFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_HIGH_GAIN_MODE_FEATURE)) {
                    features.add(new HighGainModeFeature(device, (HighGainModeFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_I2C_COMMUNICATION_FEATURE)) {
                    features.add(new I2CFeature(device, (I2CFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_STROBE_LAMP_FEATURE)) {
                    features.add(new StrobeLampEnableFeature(device, (StrobeLampEnableFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_APERTURE_WARN_FEATURE)) {
                    features.add(new ApertureWarningFeature(device, (ApertureWarnFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_LAMP_FEATURE)) {
                    features.add(new LightSourceFeature(device, (LightSourceFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_LOCKING_LAMP_FEATURE)) {
                    // The locking and laser branches cast to the same LightSourceFeatureInterface
                    // as the plain lamp branch, so only the family string decides which wrapper
                    // class is built.
                    features.add(new LockingFeature(device, (LightSourceFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_LASER_MINI_FEATURE)) {
                    features.add(new LaserSourceFeature(device, (LightSourceFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_LED_STATUS_FEATURE)) {
                    features.add(new LedStatusFeature(device, (LEDStatusFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_OXYGEN_SENSOR_FEATURE)) {
                    features.add(new OxygenFeature(device, (OxygenSensorFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_SHUTTER_FEATURE)) {
                    features.add(new ShutterFeature(device, (ShutterFeatureInterface)interfaces[j], this));   
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_LS_DEVICE_FEATURE)) {
                    features.add(new LightDeviceFeature(device, (LightDeviceFeatureInterface)interfaces[j], this));
                    
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_SINGLE_STROBE_FEATURE)) {
                    features.add(new SingleStrobeFeature(device, (SingleStrobeFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_WAVELENGTH_COEFFICIENTS_FEATURE)) {
                    features.add(new WLCalibrationFeature(device, (WavelengthCoefficientFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_AUTONULLING_CONFIGURATION_FEATURE)) {
                    features.add(new AdjustCalibrationFeature(device, (AutonullingConfigurationFeatureInterface)interfaces[j], this));
                }
                /*
                 * Here we need to pass the spectrometer with the nonlinearity feature, if there is one.
                 */
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_SPECTROMETER_FEATURE)) {
                    // for the spectrometer is nonlinearity correction enabled?
                    FeatureInterface[] nlcFeatures = device.getFeaturesOfType(interfaces[j].getModuleID(), 
                            FeatureFamilies.OOI_NONLINEARITY_COEFFICIENT_FEATURE);
                    // The nonlinearity interface is optional, and null is passed to the
                    // spectrometer wrapper when none can be found.
                    NonlinearityFeatureInterface nlc = null;
                    // The lookup result is trusted only when the device reports error code 0 right
                    // after the query, so a failed lookup is treated the same as having no
                    // nonlinearity feature.
                    if(device.getLastErrorCode() == 0 && null != nlcFeatures) {
                        if(0 != nlcFeatures.length) {
                            // When several nonlinearity interfaces are returned, only the first is
                            // used.
                            nlc = (NonlinearityFeatureInterface) nlcFeatures[0];
                        }
                    }
                    
                    // The wrapper is kept in a field as well as in the list because the throughput
                    // and CDS branches need it. If a module reports more than one spectrometer
                    // interface, the field ends up holding the last one seen.
                    spectrometer = new OOISpectrometerFeature(device, (OOISpectrometerFeatureInterface)interfaces[j], this, nlc);
                    features.add(spectrometer);
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_SPI_COMMUNICATION_FEATURE)) {
                    features.add(new SPIFeature(device, (SPIFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_THERMOELECTRIC_FEATURE)) {
                    features.add(new ThermoElectricFeature(device, (ThermoElectricFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_USB_LS_450_FEATURE)) {
                    features.add(new USB_LS_450_Feature(device, (USB_LS_450_FeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_INTERNAL_TRIGGER_FEATURE)) {
                    features.add(new InternalTriggerFeature(device, (InternalTriggerFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_DATA_BUFFER_FEATURE)) {
                    features.add(new DataBufferFeature(device, (DataBufferFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_THROUGHPUT_FEATURE)) {
                    // This check depends on array order: a throughput interface that comes before
                    // the spectrometer interface in the array finds spectrometer still null and
                    // gets no wrapper. Unlike CDS, it is not moved to the second pass.
                    if(null != spectrometer) {
                        features.add(new BurstFeature(device, (ThroughputFeatureInterface)interfaces[j], this, spectrometer));
                    }
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_FIRMWARE_FEATURE)) {
                    features.add(new FirmwareUpdateProviderFeature(device, (FirmwareUpdateFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_BLUETOOTH_FEATURE)) {
                    features.add(new BluetoothProviderFeature(device, (BluetoothFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_RAMAN_SPECTROMETER_FEATURE)) {
                    features.add(new IDRamanSpectrometerFeature(device, (OOIRamanSpectrometerFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_LASER_POWER_FEATURE)) {
                    features.add(new LaserPowerFeature(device, (LaserPowerFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_RAMAN_LIBRARY_FEATURE)) {
                    features.add(new LibraryFeature(device, (LibraryFeatureInterface)interfaces[j], this));
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_IRRAD_CALIBRATION_FEATURE)) {
                    // The spectrometer is looked up again through the device using this
                    // interface's module ID, rather than taken from the spectrometer field.
                    // Because of this, the irradiance feature does not depend on where the
                    // spectrometer appears in the array.
                    FeatureInterface[] specs = device.getFeaturesOfType(interfaces[j].getModuleID(), FeatureFamilies.OOI_SPECTROMETER_FEATURE);
                    if(null != specs && specs.length > 0) {
                        // The raw spectrometer interface is passed here, not the
                        // OOISpectrometerFeature wrapper that the throughput and CDS features
                        // receive. When the lookup returns nothing, no irradiance wrapper is
                        // created.
                        features.add(new IrradCalFeature(device, (IrradCalFeatureInterface)interfaces[j], this, (OOISpectrometerFeatureInterface)specs[0]));
                    }
                }
                else if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_NETWORK_INTERFACE_PROVIDER_FEATURE)) {
                    features.add(new NetworkInterfaceProviderFeature(device, (NetworkInterfaceProviderFeatureInterface)interfaces[j], this));
                }
            }
            catch(Exception ex) {
                
            }
        }
        
        /*
         * Create the CDS feature, if necessary.  This must be created last, because it requires the spectrometer.
         */
        for(int j = 0; j < interfaces.length; j++) {
            // The second pass runs after the first loop has finished, so spectrometer is set
            // whenever any spectrometer interface was wrapped, wherever it sits in the array.
            try {
                // The family test comes first, so interfaces of other families never reach the
                // null check. A device identification interface with no spectrometer in the module
                // produces no CDS feature.
                if(interfaces[j].getFeatureFamily().equals(FeatureFamilies.OOI_DEVICE_IDENTIFICATION_FEATURE) && null != spectrometer) {
                    // One CDS feature is added for each device identification interface in the
                    // array, and all of them share the same spectrometer wrapper.
                    features.add(new CdsFeature(device, (DeviceIdentificationFeatureInterface)interfaces[j], this, spectrometer));
                }
            }
            catch(Exception ex) {
                
            }
        }
        
    }

    
    /**
     * Created with the object and never reassigned; createFeatures clears and refills it, and
     * getFeatures exposes this same instance.
     */
    private final List<Feature> features = new ArrayList<>();

    /**
     * Source of the feature interfaces, name, description and property blocks; every query about
     * the module goes through it.
     */
    private final ModuleInterface moduleInterface;
    
    /**
     * Shared with every wrapper and used to look up nonlinearity and spectrometer interfaces by
     * module ID.
     */
    private final DeviceInterface device;
    
    /**
     * Stays null until a spectrometer interface is wrapped. The throughput and CDS features are
     * created only when it is set.
     */
    private OOISpectrometerFeature spectrometer;
}
