/*
 * Builds the fixed module and feature layout for a spectrometer family that talks through a single
 * binary protocol added in the constructor. The constructor creates module 0, "Main", and gives it
 * firmware version, bench, calibration, autonulling, identification, clock, serial number, strobe,
 * GPIO, I2C, Bluetooth, board temperature and firmware-update features, then creates module 1,
 * "Detector", with detector temperature and type features. Most features receive the shared
 * synchObject and a one-element protocol-helper array; every module and every addFeature call uses
 * KEEP cleanup. A few features are also registered as property providers under labels read from a
 * message bundle. getSupportedProtocol names the same protocol family for every feature and bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.DeviceImpl;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.bluetooth.BluetoothFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bluetooth.BluetoothFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.firmware.FirmwareUpdateFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.nonlinearity.NonlinearityFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.rtc.ClockFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.rtc.ClockFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeatureImpl_STS;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AnalogAutonullingConfigurationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AnalogAutonullingConfigurationFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AutonullingConfigurationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AutonullingConfigurationFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.BlazeSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DetectorTypeConfigurationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DetectorTypeConfigurationFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IntegrationTimeFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.PixelSpecificationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.PixelSpecificationFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.straylight.StrayLightFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BoardTemperatureFeatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.DetectorTemperatureFeatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Processor;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.BluetoothProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPAcquisitionDelayExtProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPAnalogAutonullingProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPAutonullingProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPBenchFXPropertiesProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPClockProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPContinuousStrobeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPDetectorTypeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPDeviceIdentificationProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPFPGAVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPGPIOProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPI2CProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPNonlinearityCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPPixelSpecificationProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPProcessorVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPRawFirmwareProtocol_Blaze;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSerialNumberProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSingleStrobeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPStrayLightCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPStrobeLampProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPWavelengthCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OceanBinaryProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Subclasses start with this whole feature set already attached to modules 0 and 1 once the
 * constructor returns.
 */
public abstract class NextGen extends DeviceImpl {

    /**
     * Passed to the wavelength coefficient protocol, so it handles 4 coefficients.
     */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;
    /**
     * Passed to the stray-light coefficient protocol as its coefficient count of 2.
     */
    protected static final int STRAY_LIGHT_COEFF_COUNT = 2;
    /**
     * Passed to the nonlinearity coefficient protocol as its coefficient count of 8.
     */
    protected static final int NONLINEARITY_COEFF_COUNT = 8;
    /**
     * Used twice, for the GPIO protocol and for GPIOFeatureImpl itself, so both agree on 8 pins.
     */
    protected static final int GPIO_COUNT = 8;
    /**
     * Upper bound on serial number length handed to the serial number protocol.
     */
    protected static final int MAXIMUM_SERIAL_NUMBER_BYTES = 32;
    /**
     * 1024 * 10 = 10240, the chunk size handed to the firmware protocol.
     */
    protected static final int FIRMWARE_CHUNK_SIZE = 1024 * 10;
    protected boolean initialized = false;
    /**
     * The same module 0 object that the constructor registers with addModule, exposed so later
     * code can reach it directly.
     */
    protected final ModuleImpl mainModuleDescriptor;
    /**
     * This and the following feature fields are final and are all assigned once in the
     * constructor.
     */
    protected final AnalogAutonullingConfigurationFeature analogAutonulling;
    protected final AutonullingConfigurationFeature autonulling;
    protected final DeviceIdentificationFeature deviceIdentification;
    protected final ClockFeature clockFeature;
    /**
     * Created in the constructor and held here; the constructor makes no addFeature call for it.
     */
    protected final PixelSpecificationFeature pixelSpecification;
    /**
     * Created in the constructor and held here; the constructor makes no addFeature call for it.
     */
    protected final IntegrationTimeFeature intTime;
    protected final WavelengthCoefficientFeature wavelengthCoeffFeature;

    /**
     * Module 0 is created before any feature because each feature constructor takes its owning
     * module.
     */
    public NextGen() {
        this.name = "NextGeneric";
        // The only protocol object this constructor adds to the device.
        this.protocols.add(new OceanBinaryProtocol());
        // Always add module 0
        ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        // KEEP cleanup is used for module 0, as for every module and feature added in this
        // constructor.
        addModule(moduleDescriptor, CleanupPolicy.KEEP);
        this.mainModuleDescriptor = moduleDescriptor;
        // One variable serves two features: the processor version first, then the FPGA version,
        // each added under the same bundle label.
        FirmwareVersionFeature firmwareVersion;
        firmwareVersion = new FirmwareVersionFeatureImpl_Processor(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPProcessorVersionProtocol()});

        moduleDescriptor.addFeature(firmwareVersion, CleanupPolicy.KEEP);
        // The label text comes from the bundle key TXT_FirmwareProperty looked up against the
        // FirmwareVersionFeature class.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(
                FirmwareVersionFeature.class,
                "TXT_FirmwareProperty"),
                firmwareVersion);
        firmwareVersion = new FirmwareVersionFeatureImpl_FPGA(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPFPGAVersionProtocol()});
        moduleDescriptor.addFeature(firmwareVersion, CleanupPolicy.KEEP);
        // Same key and class as the processor version provider, so both firmware versions are
        // offered under one label text.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), firmwareVersion);

        BenchFeature bench = new BenchFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPBenchFXPropertiesProtocol()});
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        // Bench values are exposed as a property provider as well as a feature.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"),
                bench);

        // Kept in a field and also added to module 0, unlike the pixel and integration-time
        // features.
        this.wavelengthCoeffFeature = new WavelengthCoefficientFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPWavelengthCoefficientProtocol(WAVELENGTH_COEFF_COUNT)});
        moduleDescriptor.addFeature(wavelengthCoeffFeature, CleanupPolicy.KEEP);

        this.autonulling = new AutonullingConfigurationFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPAutonullingProtocol()});
        moduleDescriptor.addFeature(autonulling, CleanupPolicy.KEEP);

        this.analogAutonulling = new AnalogAutonullingConfigurationFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPAnalogAutonullingProtocol()});
        moduleDescriptor.addFeature(analogAutonulling, CleanupPolicy.KEEP);

        this.deviceIdentification = new DeviceIdentificationFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPDeviceIdentificationProtocol()});
        moduleDescriptor.addFeature(deviceIdentification, CleanupPolicy.KEEP);

        this.clockFeature = new ClockFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPClockProtocol()});
        moduleDescriptor.addFeature(clockFeature, CleanupPolicy.KEEP);

        // Built with module 0 as owner but only stored in the field.
        this.pixelSpecification = new PixelSpecificationFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPPixelSpecificationProtocol()});

        // The integration-time feature is the nested BlazeIntegrationTime type from
        // BlazeSpectrometerFeature, only stored in the field.
        this.intTime = new BlazeSpectrometerFeature.BlazeIntegrationTime(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPIntegrationTimeProtocol()});


        // Serial number reads are capped by MAXIMUM_SERIAL_NUMBER_BYTES and exposed as a property
        // provider too.
        SerialNumberFeature serialNumber = new SerialNumberImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPSerialNumberProtocol(MAXIMUM_SERIAL_NUMBER_BYTES)});
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"),
                serialNumber);

        // Features that need no later field access from this class are built inline and passed
        // straight to addFeature.
        moduleDescriptor.addFeature(new StrobeLampFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPStrobeLampProtocol()}),
                CleanupPolicy.KEEP);

        // GPIO_COUNT goes to both the protocol helper and the feature constructor.
        moduleDescriptor.addFeature(new GPIOFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPGPIOProtocol(GPIO_COUNT)},
                GPIO_COUNT),
                CleanupPolicy.KEEP);

        moduleDescriptor.addFeature(new I2CFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPI2CProtocol()}),
                CleanupPolicy.KEEP);

        moduleDescriptor.addFeature(new NonlinearityFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPNonlinearityCoefficientProtocol(NONLINEARITY_COEFF_COUNT)}),
                CleanupPolicy.KEEP);

        moduleDescriptor.addFeature(new StrayLightFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPStrayLightCoefficientProtocol(STRAY_LIGHT_COEFF_COUNT)}),
                CleanupPolicy.KEEP);

        moduleDescriptor.addFeature(new SingleStrobeFeatureImpl_STS(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPSingleStrobeProtocol()}),
                CleanupPolicy.KEEP);

        moduleDescriptor.addFeature(new ContinuousStrobeFeatureImpl_FX(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPContinuousStrobeProtocol()}),
                CleanupPolicy.KEEP);

        moduleDescriptor.addFeature(new AcquisitionDelayFeatureImpl_FX(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPAcquisitionDelayExtProtocol()}),
                CleanupPolicy.KEEP);

        BluetoothFeature blueFeature = new BluetoothFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new BluetoothProtocol()});
        moduleDescriptor.addFeature(blueFeature, CleanupPolicy.KEEP);

        // Unlike most features here, the board temperature feature gets no protocol-helper array.
        moduleDescriptor.addFeature(new BoardTemperatureFeatureImpl_FX(moduleDescriptor,
                synchObject),
                CleanupPolicy.KEEP);

        // Firmware is sent through OBPRawFirmwareProtocol_Blaze in FIRMWARE_CHUNK_SIZE pieces.
        moduleDescriptor.addFeature(new FirmwareUpdateFeatureImpl(moduleDescriptor,
                synchObject,
                new ProtocolHelper[]{new OBPRawFirmwareProtocol_Blaze(FIRMWARE_CHUNK_SIZE)}),
                CleanupPolicy.KEEP);

        // Second fixed module, ID 1, added with KEEP cleanup like module 0.
        ModuleImpl detectorModule = new ModuleImpl(this, 1, "Detector", "Detector");
        addModule(detectorModule, CleanupPolicy.KEEP);
        // Detector temperature, like board temperature, is constructed without a helper array.
        detectorModule.addFeature(new DetectorTemperatureFeatureImpl_FX(detectorModule,
                synchObject),
                CleanupPolicy.KEEP);
        // Detector type is both a feature and a property provider on module 1, labelled from the
        // TXT_DetectorTypeProperty bundle key.
        DetectorTypeConfigurationFeature detector = new DetectorTypeConfigurationFeatureImpl(detectorModule,
                synchObject,
                new ProtocolHelper[]{new OBPDetectorTypeProtocol()});
        detectorModule.addFeature(detector, CleanupPolicy.KEEP);
        detectorModule.addPropertyProvider(BundleReader.getMessage(DetectorTypeConfigurationFeature.class, "TXT_DetectorTypeProperty"),
                detector);
    }

    /**
     * Both arguments are ignored; every feature family on every bus maps to OCEAN_BINARY_PROTOCOL.
     */
    @Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamilyToUse) {
        return ProtocolFamilies.OCEAN_BINARY_PROTOCOL;
    }

}
