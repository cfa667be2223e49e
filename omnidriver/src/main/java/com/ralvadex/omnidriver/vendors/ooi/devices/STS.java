/*
 * Defines the STS spectrometer as a device the driver can open over USB or RS232 using the Ocean
 * Binary protocol. The constructor builds a main module and a detector module and attaches each
 * feature with its protocol helpers, all sharing the device's synchObject. initialize(bus) looks
 * up the Ocean Binary protocol, probes the device for a shutter and adds a shutter feature only
 * when one is reported, then hands off to DeviceImpl. An initialized flag makes repeated
 * initialize calls return early until finalize clears it.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.DeviceImpl;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.buses.rs232.RS232Interface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.STSUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_STS;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_STS;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.nonlinearity.NonlinearityFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.shutter.ShutterFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeatureImpl_STS;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IntegrationTimeFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.STSSpectrometerFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.straylight.StrayLightFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BoardTemperatureFeatureImpl_STS;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.DetectorTemperatureFeatureImpl_STS;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_HostInterface;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.HardwareRevisionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.HardwareRevisionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPAcquisitionDelayProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPBadPixelProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPBenchPropertiesProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPContinuousStrobeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPGPIOProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPHardwareRevisionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPHostInterfaceVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPIrradCalProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPNonlinearityCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSerialNumberProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPShutterProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSingleStrobeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPStrayLightCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPStrobeLampProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPWavelengthCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OceanBinaryProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Device code for STS spectrometers.
 */
public class STS extends DeviceImpl {
    /**
     * Number of General Purpose Input/Output (GPIO) pins available on the STS.
     */
    private static final int STS_GPIO_COUNT = 4;

    /**
     * The number of wavelength calibration coefficients used by the STS.
     */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;

    /**
     * Byte limit handed to the serial-number protocol helper when it is constructed below.
     */
    private static final int MAXIMUM_SERIAL_NUMBER_BYTES = 16;

    /**
     * This is a member variable reflecting the descriptor of the main module.
     */
    private ModuleImpl mainModuleDescriptor;
    /*
    Set once the device has been initialized, so that repeated
    initialization is skipped; cleared again on finalize.
     */
    private boolean initialized = false;

    /**
     * Registers the buses first, then the single protocol, then the modules and features.
     * initialize later searches the protocols list, so removing the OceanBinaryProtocol here would
     * make every initialize call return false.
     */
    public STS(){
        this.name = "STS";
        buses.add(new STSUSB());
        buses.add(new RS232Interface(true));
        protocols.add(new OceanBinaryProtocol());

        // Module index 0 is the main module. It is kept in mainModuleDescriptor because initialize
        // adds the optional shutter feature to this same module after construction.
        ModuleImpl moduleDescriptor = new ModuleImpl(this, 0,"Main","Main");
        addModule(moduleDescriptor, CleanupPolicy.KEEP);
        mainModuleDescriptor = moduleDescriptor;

        // Created early because the spectrometer feature below takes it as a constructor argument.
        // It is only added to the module near the end of the constructor.
        BadPixelRemovalFeature badPixelRemovalFeature = new BadPixelRemovalFeatureImpl(moduleDescriptor,synchObject, new ProtocolHelper[]{new OBPBadPixelProtocol()});

        WavelengthCoefficientFeature wlCoeff = new WavelengthCoefficientFeatureImpl(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OBPWavelengthCoefficientProtocol(WAVELENGTH_COEFF_COUNT)});
        moduleDescriptor.addFeature(
                wlCoeff, CleanupPolicy.KEEP);
        // The integration-time feature is not added to the module as a feature of its own here. It
        // reaches the module only through the spectrometer feature it is passed to.
        IntegrationTimeFeature intTime = new STSSpectrometerFeatureImpl.STSIntegrationTime(moduleDescriptor, synchObject, new ProtocolHelper[]{new OBPIntegrationTimeProtocol()});
        // Depends on the bad-pixel, wavelength-coefficient and integration-time objects built
        // above, so these must be created before this line.
        SpectrometerFeature spectrometer = new STSSpectrometerFeatureImpl(moduleDescriptor, synchObject,
                badPixelRemovalFeature, true, 0, wlCoeff, intTime);
        moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
        // The property label comes from the resource bundle. Each later addPropertyProvider call
        // uses its own bundle key in the same way.
        moduleDescriptor.addPropertyProvider(
                BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),
                spectrometer);

        SerialNumberFeature serialNumber = new SerialNumberImpl(moduleDescriptor,synchObject,
                new ProtocolHelper[]{new OBPSerialNumberProtocol(MAXIMUM_SERIAL_NUMBER_BYTES)});
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(
                SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumber);

        FirmwareVersionFeature firmwareVersion = new FirmwareVersionFeatureImpl_HostInterface(moduleDescriptor,synchObject,
                new ProtocolHelper[]{new OBPHostInterfaceVersionProtocol()});
        moduleDescriptor.addFeature(firmwareVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(
                FirmwareVersionFeature.class, "TXT_FirmwareProperty"), firmwareVersion);

        HardwareRevisionFeature hardwareRevision = new HardwareRevisionFeatureImpl(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OBPHardwareRevisionProtocol()});
        moduleDescriptor.addFeature(hardwareRevision,CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(
                HardwareRevisionFeature.class, "TXT_HardwareRevisionProperty"), hardwareRevision);

        BenchFeature bench = new BenchFeatureImpl(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OBPBenchPropertiesProtocol()});
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"),bench);

        // Board temperature is added with no protocol helper array, unlike most other features in
        // this constructor.
        moduleDescriptor.addFeature(new BoardTemperatureFeatureImpl_STS(moduleDescriptor,synchObject),CleanupPolicy.KEEP);

        // Detector temperature sits in its own module at index 1. The feature is attached before
        // the module is registered with the device.
        ModuleImpl detectorModule = new ModuleImpl(this, 1,"Detector","Detector");
        detectorModule.addFeature(new DetectorTemperatureFeatureImpl_STS(detectorModule,synchObject),CleanupPolicy.KEEP);
        addModule(detectorModule,CleanupPolicy.KEEP);

        moduleDescriptor.addFeature(new NonlinearityFeatureImpl(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OBPNonlinearityCoefficientProtocol(8)})
                , CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new StrayLightFeatureImpl(moduleDescriptor,synchObject,
                new ProtocolHelper[]{new OBPStrayLightCoefficientProtocol(2)})
                , CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new StrobeLampFeatureImpl(moduleDescriptor,synchObject,
                new ProtocolHelper[]{new OBPStrobeLampProtocol()}),
                CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new SingleStrobeFeatureImpl_STS(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OBPSingleStrobeProtocol()}),
                CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new ContinuousStrobeFeatureImpl_STS(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OBPContinuousStrobeProtocol()}),
                CleanupPolicy.KEEP);
        // The GPIO pin count goes to both the protocol helper and the feature, so both values must
        // stay equal.
        moduleDescriptor.addFeature(new GPIOFeatureImpl(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OBPGPIOProtocol(STS_GPIO_COUNT)}, STS_GPIO_COUNT),
                CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new AcquisitionDelayFeatureImpl_STS(moduleDescriptor,synchObject,
                new ProtocolHelper[]{new OBPAcquisitionDelayProtocol()}),
                CleanupPolicy.KEEP);
            // This is the point where the bad-pixel feature created at the top is actually
            // registered on the main module.
            moduleDescriptor.addFeature(badPixelRemovalFeature,CleanupPolicy.KEEP);
        // The irradiance-calibration helper is sized from the spectrometer's pixel count. This
        // means the spectrometer feature must already exist when this line runs.
        moduleDescriptor.addFeature(new IrradCalFeatureImpl(moduleDescriptor,synchObject,
                new ProtocolHelper[]{new OBPIrradCalProtocol(spectrometer.getNumberOfPixels())}),
                CleanupPolicy.KEEP);
        // Decouple correction is given an empty helper array, so no protocol helper is bound to it
        // here.
        moduleDescriptor.addFeature(new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{})
                , CleanupPolicy.KEEP);
    }

    /**
     * Create a new STS instance without initializing it.
     * @return the device instances to work with
     */
    public Device createNewInstance() {
        // Each call builds a complete new device with its own buses, modules and features. The
        // initialized flag of the new device starts as false.
        return new STS();
    }

    /**
     * Initialize the STS device
     * @return true if the device is succesfully initialized, false otherwise
     */
    public boolean initialize(Bus bus) {
        // Stays false unless the probe below reports a shutter.
        boolean shutterIsPresent = false;

        // An early return on repeat calls means the shutter is not probed again and no second
        // shutter feature is added.
        if( initialized ) {
            return true;
        }

        // The first protocol whose family is Ocean Binary is used for the shutter probe. The
        // constructor registers only one protocol.
        Protocol protocol = null;
        for (Protocol myProtocol : protocols) {
            if (myProtocol.getProtocolFamily().equals(ProtocolFamilies.OCEAN_BINARY_PROTOCOL)) {
                protocol = myProtocol;
                break;
            }
        }
        // When no matching protocol is found, the method returns false and the flag stays unset,
        // so a later call runs the full sequence again.
        if (protocol == null) {
            return false;
        }

        // A fresh shutter feature is built on every full initialization, but it is attached to the
        // module only when the probe succeeds.
        ShutterFeatureImpl shutterFeatureImpl = new ShutterFeatureImpl(mainModuleDescriptor,synchObject,
                new ProtocolHelper[]{new OBPShutterProtocol()});
        try {
            // A FeatureException during the probe fails the whole initialization. The flag is left
            // false in that case.
            shutterIsPresent = shutterFeatureImpl.isShutterSupported(protocol,bus);
        } catch (FeatureException featureException) {
            return false;
        }
        if (shutterIsPresent) {
            //The default behavior is to not add the shutter feature.
            // We request the cleanup policy to be remove.
            mainModuleDescriptor.addFeature(shutterFeatureImpl,CleanupPolicy.REMOVE);
        }
        initialized = true;
        // The rest of initialization is delegated to DeviceImpl, and its result is returned
        // unchanged.
        return super.initialize(bus);
    }

    /**
     * Finalize the device on the given bus.
     */
    public synchronized boolean finalize(Bus bus) {
        // Clearing the flag makes the next initialize call probe for the shutter again.
        initialized = false;
        return super.finalize(bus);
    }

    /**
     * Always returns Ocean Binary, whatever the feature family or bus family passed in.
     */
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
        return ProtocolFamilies.OCEAN_BINARY_PROTOCOL;
    }

    /**
     * A location of 0 selects the icon under the "STS" bundle key, and any other value selects
     * "STSM". The directory path and the icon name are joined directly, with no separator added
     * between them.
     */
    public String getIconResourcePath(int location) {
        String path =  BundleReader.getMessage(STS.class, "PATH_DEVICE_ICONS");
        String iconName;
        if( location == 0 ) {
            iconName = BundleReader.getMessage(STS.class, "STS");
        }
        else {
            iconName = BundleReader.getMessage(STS.class, "STSM");
        }
        return path + iconName;
    }
}
