/*
 * Builds, in one constructor pass, the full set of feature objects for an abstract Ocean Binary
 * Protocol device and attaches them to its modules. Each feature is constructed from the module it
 * will join, the same inherited synchObject, and an array of protocol helpers that pairs it with
 * one OBP command set. Some of these features are also registered as property providers, with
 * labels read through BundleReader. Others are kept in protected final fields so subclasses can
 * call them directly. Protocol routing is fixed: getSupportedProtocol answers the same family
 * whatever it is asked.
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
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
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
 * Abstract base for devices that talk Ocean Binary Protocol. The constructor builds two modules:
 * "Main" (index 0), which holds most features, and "Detector" (index 1). Every feature and module
 * is registered with CleanupPolicy.KEEP.
 */
public abstract class NextGen extends DeviceImpl {

    /**
     * The counts below are passed as constructor arguments to the matching OBP protocol helpers.
     * Each one sets how many coefficients or pins that protocol is built for.
     */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;
    /**
     * Passed to OBPStrayLightCoefficientProtocol when the stray light feature is built; changing
     * it changes how many coefficients that helper is constructed for.
     */
    protected static final int STRAY_LIGHT_COEFF_COUNT = 2;
    /**
     * Passed to OBPNonlinearityCoefficientProtocol for the nonlinearity feature on the Main
     * module.
     */
    protected static final int NONLINEARITY_COEFF_COUNT = 8;
    /**
     * Used twice in the GPIO setup: once for OBPGPIOProtocol and once as the last GPIOFeatureImpl
     * argument. Editing this one constant keeps the helper and the feature on the same pin count,
     * where two literals could drift apart.
     */
    protected static final int GPIO_COUNT = 8;
    /**
     * This is the size limit given to OBPSerialNumberProtocol.
     */
    protected static final int MAXIMUM_SERIAL_NUMBER_BYTES = 32; 
    /**
     * The chunk size given to the firmware update protocol, 10240 = 10 × 1024 bytes. For example,
     * a 100000-byte image would need 10 chunks of this size, the last one holding 7840 bytes.
     */
    protected static final int FIRMWARE_CHUNK_SIZE = 10240; 


    /**
     * The constructor leaves this false; nothing shown here sets it.
     */
    protected boolean initialized = false;
    /**
     * The final fields below are each assigned exactly once in the constructor, so subclasses can
     * read them but never replace them.
     */
    protected final ModuleImpl mainModuleDescriptor;
    /**
     * Stored here and also added to the Main module, so a subclass can reach the analog
     * autonulling feature without looking it up.
     */
    protected final AnalogAutonullingConfigurationFeature analogAutonulling;
    /**
     * Holds the autonulling feature built with OBPAutonullingProtocol; it is also a feature of the
     * Main module.
     */
    protected final AutonullingConfigurationFeature autonulling;
    protected final DeviceIdentificationFeature deviceIdentification;
    protected final ClockFeature clockFeature;
    protected final PixelSpecificationFeature pixelSpecification;
    /**
     * Typed as the general IntegrationTimeFeature, though the constructor stores a
     * BlazeSpectrometerFeature.BlazeIntegrationTime in it. No module receives it, so this field is
     * the only route to it.
     */
    protected final IntegrationTimeFeature intTime;
    /**
     * Assigned to the same object that is added to Main, so the field and the module share one
     * instance.
     */
    protected final WavelengthCoefficientFeature wavelengthCoeffFeature;
    

    /**
     * Each module is added to the device before its features are built. Every feature is then
     * built with the module it joins, so a new feature must take the matching module. All final
     * fields must be assigned on every path through this constructor, or the class will not
     * compile.
     */
    public NextGen()
    {
        // Runs DeviceImpl's constructor first. protocols, synchObject and name are not declared in
        // this class, and they are used right after this call.
        super();
        // Subclass constructors run after this one, so they can assign their own name over this
        // default.
        name = "NextGeneric";

        // This is the only entry placed in the inherited protocols list here, and the one
        // getSupportedProtocol always reports.
        protocols.add(new OceanBinaryProtocol());

        // Index 0 is the main module. The detector module below uses index 1.
        ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        // Adds Main to the device before any of its features are created.
        addModule(moduleDescriptor, CleanupPolicy.KEEP);
        // The local moduleDescriptor is used for the rest of the constructor. This field keeps the
        // same Main module reachable for subclasses.
        mainModuleDescriptor = moduleDescriptor;

        // The processor firmware version feature gets a single helper,
        // OBPProcessorVersionProtocol.
        FirmwareVersionFeature firmwareVersion = new FirmwareVersionFeatureImpl_Processor(
            moduleDescriptor, synchObject,
            new ProtocolHelper[] { new OBPProcessorVersionProtocol() });
        // It is added as a feature first and then as a property provider, so one object serves
        // both roles.
        moduleDescriptor.addFeature(firmwareVersion, CleanupPolicy.KEEP);
        // The label comes from BundleReader, keyed by the feature class and a message key, rather
        // than being written in the code.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
            firmwareVersion);

        // Built the same way as the processor version, but its helper is OBPFPGAVersionProtocol
        // and its concrete class is the _FPGA implementation.
        FirmwareVersionFeature fpgaVersion = new FirmwareVersionFeatureImpl_FPGA(
            moduleDescriptor, synchObject,
            new ProtocolHelper[] { new OBPFPGAVersionProtocol() });
        moduleDescriptor.addFeature(fpgaVersion, CleanupPolicy.KEEP);
        // This uses the same property message key as the processor firmware version above, so both
        // providers register under the same label text.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
            fpgaVersion);

        // The bench feature uses the FX bench properties protocol. Its object is stored in a
        // local, so after the constructor it can only be reached through the module.
        BenchFeature bench = new BenchFeatureImpl(
            moduleDescriptor, synchObject,
            new ProtocolHelper[] { new OBPBenchFXPropertiesProtocol() });
        // Registered before its property provider entry, in the same order as the firmware
        // features above.
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"),
            bench);

        // This is registered only as a feature, not as a property provider, unlike the firmware,
        // bench and serial number features.
        wavelengthCoeffFeature = new WavelengthCoefficientFeatureImpl(
            moduleDescriptor, synchObject,
            new ProtocolHelper[] { new OBPWavelengthCoefficientProtocol(WAVELENGTH_COEFF_COUNT) });
        moduleDescriptor.addFeature(wavelengthCoeffFeature, CleanupPolicy.KEEP);

        // Autonulling and analog autonulling are separate features, each with its own helper. Both
        // end up in fields and in Main.
        autonulling = new AutonullingConfigurationFeatureImpl(
            moduleDescriptor, synchObject,
            new ProtocolHelper[] { new OBPAutonullingProtocol() });
        moduleDescriptor.addFeature(autonulling, CleanupPolicy.KEEP);

        analogAutonulling = new AnalogAutonullingConfigurationFeatureImpl(
            moduleDescriptor, synchObject,
            new ProtocolHelper[] { new OBPAnalogAutonullingProtocol() });
        moduleDescriptor.addFeature(analogAutonulling, CleanupPolicy.KEEP);

        // The device identification feature is kept in a final field and also added to Main.
        deviceIdentification = new DeviceIdentificationFeatureImpl(
            moduleDescriptor, synchObject,
            new ProtocolHelper[] { new OBPDeviceIdentificationProtocol() });
        moduleDescriptor.addFeature(deviceIdentification, CleanupPolicy.KEEP);
        
        // The clock feature is built with OBPClockProtocol, stored in clockFeature, and added to
        // Main.
        clockFeature = new ClockFeatureImpl(
            moduleDescriptor, synchObject,
            new ProtocolHelper[] { new OBPClockProtocol() });
        moduleDescriptor.addFeature(clockFeature, CleanupPolicy.KEEP);
        
        // Kept as fields only; not registered as module features
        pixelSpecification = new PixelSpecificationFeatureImpl(
            moduleDescriptor, synchObject,
            new ProtocolHelper[] { new OBPPixelSpecificationProtocol() });
        
        // The integration time field is filled with the Blaze variant from
        // BlazeSpectrometerFeature, not a generic implementation.
        intTime = new BlazeSpectrometerFeature.BlazeIntegrationTime(
            moduleDescriptor, synchObject,
            new ProtocolHelper[] { new OBPIntegrationTimeProtocol() });

        // The serial number helper is built with MAXIMUM_SERIAL_NUMBER_BYTES as its size limit.
        SerialNumberFeature serialNumber = new SerialNumberImpl(
            moduleDescriptor, synchObject,
            new ProtocolHelper[] { new OBPSerialNumberProtocol(MAXIMUM_SERIAL_NUMBER_BYTES) });
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        // The label key is read through SerialNumberFeature.class, matching the pattern used for
        // firmware and bench.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"),
            serialNumber);

        // The strobe lamp feature is created inline, with no local or field. After construction
        // only the module holds it.
        moduleDescriptor.addFeature(
            new StrobeLampFeatureImpl(
                moduleDescriptor, synchObject,
                new ProtocolHelper[] { new OBPStrobeLampProtocol() }),
            CleanupPolicy.KEEP);
        
        // Unlike the other features, GPIOFeatureImpl takes a fourth argument: the same GPIO_COUNT
        // that its helper receives.
        GPIOFeatureImpl gpio = new GPIOFeatureImpl(moduleDescriptor, synchObject,
        		new ProtocolHelper[] { new OBPGPIOProtocol(GPIO_COUNT) }, GPIO_COUNT);
        moduleDescriptor.addFeature(gpio, CleanupPolicy.KEEP);

        // The I2C feature is created inline with a single OBPI2CProtocol helper.
        moduleDescriptor.addFeature(
            new I2CFeatureImpl(
                moduleDescriptor, synchObject,
                new ProtocolHelper[] { new OBPI2CProtocol() }),
            CleanupPolicy.KEEP);

        // The nonlinearity helper is built for NONLINEARITY_COEFF_COUNT coefficients, which is 8
        // here.
        moduleDescriptor.addFeature(
            new NonlinearityFeatureImpl(
                moduleDescriptor, synchObject,
                new ProtocolHelper[] { new OBPNonlinearityCoefficientProtocol(NONLINEARITY_COEFF_COUNT) }),
            CleanupPolicy.KEEP);

        // The stray light helper is built for STRAY_LIGHT_COEFF_COUNT coefficients, which is 2
        // here.
        moduleDescriptor.addFeature(
            new StrayLightFeatureImpl(moduleDescriptor, synchObject,
               new ProtocolHelper[] { new OBPStrayLightCoefficientProtocol(STRAY_LIGHT_COEFF_COUNT) }), 
               CleanupPolicy.KEEP);

        // The single strobe feature uses the _STS implementation class, while continuous strobe
        // and acquisition delay below use _FX classes.
        moduleDescriptor.addFeature(
            new SingleStrobeFeatureImpl_STS(moduleDescriptor, synchObject,
                new ProtocolHelper[] { new OBPSingleStrobeProtocol() }),
            CleanupPolicy.KEEP);

        // The continuous strobe feature is paired with OBPContinuousStrobeProtocol.
        moduleDescriptor.addFeature(
            new ContinuousStrobeFeatureImpl_FX(moduleDescriptor, synchObject,
                new ProtocolHelper[] { new OBPContinuousStrobeProtocol() }),
            CleanupPolicy.KEEP);

        // The acquisition delay feature is paired with the OBPAcquisitionDelayExtProtocol helper.
        moduleDescriptor.addFeature(
            new AcquisitionDelayFeatureImpl_FX(moduleDescriptor, synchObject,
                new ProtocolHelper[] { new OBPAcquisitionDelayExtProtocol() }),
            CleanupPolicy.KEEP);

        // BluetoothProtocol is the one helper here without the OBP prefix, but it is passed in the
        // same single-element array form.
        BluetoothFeature blueFeature = new BluetoothFeatureImpl(moduleDescriptor, synchObject,
        		new ProtocolHelper[] { new BluetoothProtocol() });
        moduleDescriptor.addFeature(blueFeature, CleanupPolicy.KEEP);

        // This constructor takes only the module and synchObject, with no ProtocolHelper array.
        moduleDescriptor.addFeature(
                new BoardTemperatureFeatureImpl_FX(moduleDescriptor, synchObject),
                CleanupPolicy.KEEP);

        // The firmware update helper receives FIRMWARE_CHUNK_SIZE, tying the chunk size to the
        // constant defined above.
        moduleDescriptor.addFeature(
            new FirmwareUpdateFeatureImpl(moduleDescriptor, synchObject,
               new ProtocolHelper[] { new OBPRawFirmwareProtocol_Blaze(FIRMWARE_CHUNK_SIZE) }), 
               CleanupPolicy.KEEP);
        
        // The decouple correction feature is given a zero-length helper array, so no protocol
        // helper is attached to it here.
        moduleDescriptor.addFeature(
            new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject,
               new ProtocolHelper[] {}), 
               CleanupPolicy.KEEP);

        // This module only carries the detector temperature and detector type features, plus the
        // detector type property.
        ModuleImpl detectorModule = new ModuleImpl(this, 1, "Detector", "Detector");
        // Added after every Main feature is in place. From here on, features are built with
        // detectorModule, not moduleDescriptor.
        addModule(detectorModule, CleanupPolicy.KEEP);
        
        // Like the board temperature feature, this takes no helper array. It is bound to the
        // Detector module, not to Main.
        detectorModule.addFeature(
            new DetectorTemperatureFeatureImpl_FX(detectorModule, synchObject),
            CleanupPolicy.KEEP);

        // Built with detectorModule, so the detector type feature belongs to the Detector module.
        DetectorTypeConfigurationFeature detector = new DetectorTypeConfigurationFeatureImpl(
            detectorModule, synchObject,
            new ProtocolHelper[] { new OBPDetectorTypeProtocol() });
        // Added as a feature before it becomes a property provider, the same order used on Main.
        detectorModule.addFeature(detector, CleanupPolicy.KEEP);
        // The detector type is exposed as a property of the Detector module, not of Main.
        detectorModule.addPropertyProvider(
            BundleReader.getMessage(DetectorTypeConfigurationFeature.class, "TXT_DetectorTypeProperty"),
            detector);
    }

    /**
     * Both arguments are ignored, so any pair of families, including nulls, gives the same answer.
     */
    @Override
    public ProtocolFamily getSupportedProtocol(
        FeatureFamily featureFamily, BusFamily busFamily)
    {
        // Returns the Ocean Binary Protocol for every feature and bus family, which matches the
        // only protocol added in the constructor. A subclass that adds another protocol must
        // override this to route to it.
        return ProtocolFamilies.OCEAN_BINARY_PROTOCOL;
    }

}
