/*
 * Driver object for one spectrometer model that declares how the host can reach the device and
 * which capabilities it exposes. The constructor registers three buses (USB, TCP/IPv4 and RS232)
 * and one OceanBinaryProtocol. It also builds a main module and a detector module whose features
 * are bound to protocol helpers; these features do not depend on any connection. initialize(bus)
 * then adds the features that need a live bus: the spectrometer feature, throughput and analog pin
 * settings, an optional battery module and the network interfaces the device reports. The
 * initialized flag makes initialize run only once until finalize clears it, and both calls lock
 * the same object through synchronized.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.constants.DataLinkType;
import com.ralvadex.omnidriver.api.constants.NetworkType;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.DeviceImpl;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.features.AnalogVDCInFeature;
import com.ralvadex.omnidriver.common.features.AnalogVDCOutFeature;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.network.BlazeTCPIP4;
import com.ralvadex.omnidriver.vendors.ooi.buses.rs232.BlazeRS232;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.FlameXUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.analogvin.AnalogVDCInFeatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.analogvout.AnalogVDCOutFeatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.battery.BatteryFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.battery.BatteryFeatureImpl;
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
import com.ralvadex.omnidriver.vendors.ooi.features.network.NetworkInterfaceFactory;
import com.ralvadex.omnidriver.vendors.ooi.features.network.NetworkInterfaceFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.network.NetworkInterfaceProviderFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.network.NetworkInterfaceProviderFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.nonlinearity.NonlinearityFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.rtc.ClockFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.rtc.ClockFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AnalogAutonullingConfigurationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AnalogAutonullingConfigurationFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AutonullingConfigurationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AutonullingConfigurationFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DetectorTypeConfigurationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DetectorTypeConfigurationFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.FlameXSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IntegrationTimeFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.PixelSpecificationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.PixelSpecificationFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.straylight.StrayLightFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BatteryTemperatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BoardTemperatureFeatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.DetectorTemperatureFeatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.throughput.ThroughputFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.throughput.ThroughputFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Processor;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.BatteryProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.BluetoothProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPAcquisitionDelayExtProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPAnalogAutonullingProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPAnalogInProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPAnalogOutProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPAutonullingProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPBenchFXPropertiesProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPClockProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPContinuousStrobeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPDetectorTypeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPDeviceIdentificationProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPFPGAVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPGPIOProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPI2CProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPIPv4Protocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPNetworkInterfaceProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPNetworkInterfaceProviderProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPNonlinearityCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPPixelSpecificationProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPProcessorVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPRawFirmwareProtocol_Blaze;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSerialNumberProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSingleStrobeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPStrayLightCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPStrobeLampProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPThroughputProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPWavelengthCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPWiFiProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPWiredEthernetProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OceanBinaryProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.List;

/**
 * Each feature is built with the module it belongs to and the inherited synchObject, so features
 * of one device share that object. getSupportedProtocol answers every feature and bus query with
 * the same protocol family.
 */
public class FlameX extends DeviceImpl {
    /** Number of wavelength calibration coefficients. A cubic equation uses 4. */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;
    /** Number of stray light calibration coefficients. */
    protected static final int STRAY_LIGHT_COEFF_COUNT = 2;
    /** Number of nonlinearity calibration coefficients. */
    protected static final int NONLINEARITY_COEFF_COUNT = 8;
    /** Number of GPIO pins. */
    protected static final int GPIO_COUNT = 8;
    /** Maximum size of serial number. */
    protected static final int MAXIMUM_SERIAL_NUMBER_BYTES = 32;
    /** Size of firmware chunks (used when updating the firmware). */
    protected static final int FIRMWARE_CHUNK_SIZE = 10240;

    /**
     * Guards initialize against running twice. It is set to true only after every bus-dependent
     * step has succeeded, and finalize sets it back to false.
     */
    private boolean initialized = false;

    /**
     * Holds the main module because the constructor's local moduleDescriptor variable is later
     * reassigned to the detector module, while initialize must keep adding features to the main
     * one.
     */
    private final ModuleImpl mainModuleDescriptor;
    /**
     * These features are kept in fields because initialize passes them to each new
     * FlameXSpectrometerFeature. pixelSpecification and intTime are never passed to addFeature in
     * this class, so the module reaches them only through the spectrometer feature.
     */
    private final WavelengthCoefficientFeature wavelengthCoeffFeature;
    private final AutonullingConfigurationFeature autonulling;
    private final AnalogAutonullingConfigurationFeature analogAutonulling;
    private final DeviceIdentificationFeature deviceIdentification;
    private final ClockFeature clockFeature;
    private final BluetoothFeature blueFeature;
    private final PixelSpecificationFeature pixelSpecification;
    private final IntegrationTimeFeature intTime;

    private final int defaultDetector = 1;

    /**
     * These three are created on the first successful pass through initialize and reused on later
     * passes. Because they are registered with KEEP, rebuilding them after each finalize would
     * leave duplicate features on the module.
     */
    private ThroughputFeature thruPut;
    private AnalogVDCInFeature analogIn;
    private AnalogVDCOutFeature analogOut;
    /**
     * Ensures the battery module is added at most once for the life of this object, no matter how
     * many initialize and finalize cycles find a battery.
     */
    private boolean batteryModuleAdded;

    /** Instantiates a Flame-X and registers its buses, protocols, modules and features.
     */
    public FlameX() {
        name = "OceanFX";
        // The USB bus is kept in a local variable because its product ID is also passed to the
        // TCP/IPv4 bus.
        FlameXUSB flamexUSB = new FlameXUSB();
        buses.add(flamexUSB);
        buses.add(new BlazeTCPIP4(1,flamexUSB.getProductID()));
        buses.add(new BlazeRS232());
        // OceanBinaryProtocol is the only protocol registered, which matches the fixed answer from
        // getSupportedProtocol.
        protocols.add(new OceanBinaryProtocol());
        // Module index 0 is the main module. Every feature added in the constructor uses
        // CleanupPolicy.KEEP. In contrast, the spectrometer feature, the network provider and the
        // network interfaces added in initialize use CleanupPolicy.REMOVE.
        ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        addModule(moduleDescriptor, CleanupPolicy.KEEP);
        mainModuleDescriptor = moduleDescriptor;
        // Two firmware version features follow, one for the processor and one for the FPGA. Both
        // are registered as property providers under the same bundle text, TXT_FirmwareProperty.
        FirmwareVersionFeature firmwareVersion = new FirmwareVersionFeatureImpl_Processor(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPProcessorVersionProtocol() });
        moduleDescriptor.addFeature(firmwareVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, 
            "TXT_FirmwareProperty"), firmwareVersion);
        firmwareVersion = new FirmwareVersionFeatureImpl_FPGA(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPFPGAVersionProtocol() });
        moduleDescriptor.addFeature(firmwareVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, 
            "TXT_FirmwareProperty"), firmwareVersion);
        BenchFeature bench = new BenchFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPBenchFXPropertiesProtocol() });
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, 
            "TXT_BenchProperty"), bench);
        // The wavelength protocol is sized with WAVELENGTH_COEFF_COUNT, so it handles 4
        // coefficients.
        wavelengthCoeffFeature = new WavelengthCoefficientFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPWavelengthCoefficientProtocol(WAVELENGTH_COEFF_COUNT) });
        moduleDescriptor.addFeature(wavelengthCoeffFeature, CleanupPolicy.KEEP);
        autonulling = new AutonullingConfigurationFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPAutonullingProtocol() });
        moduleDescriptor.addFeature(autonulling, CleanupPolicy.KEEP);
        analogAutonulling = new AnalogAutonullingConfigurationFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPAnalogAutonullingProtocol() });
        moduleDescriptor.addFeature(analogAutonulling, CleanupPolicy.KEEP);
        deviceIdentification = new DeviceIdentificationFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPDeviceIdentificationProtocol() });
        moduleDescriptor.addFeature(deviceIdentification, CleanupPolicy.KEEP);
        clockFeature = new ClockFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] {new OBPClockProtocol()});
        moduleDescriptor.addFeature(clockFeature, CleanupPolicy.KEEP);
        // The pixel specification and integration time features are created here but not added to
        // the module. See the note on the fields above.
        pixelSpecification = new PixelSpecificationFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPPixelSpecificationProtocol() });
        intTime = new FlameXSpectrometerFeature.FlameXIntegrationTime(moduleDescriptor, synchObject,
                new ProtocolHelper[] { new OBPIntegrationTimeProtocol() });
        // The serial number protocol is limited to MAXIMUM_SERIAL_NUMBER_BYTES, which is 32 bytes.
        SerialNumberFeature serialNumber = new SerialNumberImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPSerialNumberProtocol(MAXIMUM_SERIAL_NUMBER_BYTES) });
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, 
            "TXT_SerialNumberProperty"), serialNumber);
        moduleDescriptor.addFeature(new StrobeLampFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPStrobeLampProtocol() }), CleanupPolicy.KEEP);
        // GPIO_COUNT (8) is passed to both the protocol and the feature, so the two agree on the
        // pin count.
        moduleDescriptor.addFeature(new GPIOFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPGPIOProtocol(GPIO_COUNT) }, GPIO_COUNT), CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new  I2CFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPI2CProtocol() }), CleanupPolicy.KEEP);
        // The nonlinearity protocol takes 8 coefficients and the stray light protocol takes 2, set
        // by the constants above.
        moduleDescriptor.addFeature(new NonlinearityFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPNonlinearityCoefficientProtocol(NONLINEARITY_COEFF_COUNT) }), CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new StrayLightFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPStrayLightCoefficientProtocol(STRAY_LIGHT_COEFF_COUNT) }), CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new SingleStrobeFeatureImpl_FX(moduleDescriptor, synchObject, 
                new ProtocolHelper[] { new OBPSingleStrobeProtocol() }), CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new ContinuousStrobeFeatureImpl_FX(moduleDescriptor, synchObject, 
                new ProtocolHelper[] { new OBPContinuousStrobeProtocol() }), CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new AcquisitionDelayFeatureImpl_FX(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPAcquisitionDelayExtProtocol() }), CleanupPolicy.KEEP);
        blueFeature = new BluetoothFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new BluetoothProtocol() });
        moduleDescriptor.addFeature(blueFeature, CleanupPolicy.KEEP);
        // The board temperature feature is built without a protocol helper array, unlike most
        // features in this constructor.
        moduleDescriptor.addFeature(new BoardTemperatureFeatureImpl_FX(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
        // Firmware updates are sent in chunks of FIRMWARE_CHUNK_SIZE, which is 10240 bytes.
        moduleDescriptor.addFeature(new FirmwareUpdateFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] { new OBPRawFirmwareProtocol_Blaze(FIRMWARE_CHUNK_SIZE) }), CleanupPolicy.KEEP);
        // The decouple correction feature is given an empty helper array.
        moduleDescriptor.addFeature(new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] {}), CleanupPolicy.KEEP);
        
        // The local variable is reused for module index 1. From here on, the features go to the
        // detector module, and the main module stays reachable only through mainModuleDescriptor.
        moduleDescriptor = new ModuleImpl(this, 1, "Detector", "Detector");
        addModule(moduleDescriptor, CleanupPolicy.KEEP);
        // Like the board temperature feature, the detector temperature feature takes no protocol
        // helpers.
        moduleDescriptor.addFeature(new DetectorTemperatureFeatureImpl_FX(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
        DetectorTypeConfigurationFeature detector = new DetectorTypeConfigurationFeatureImpl(moduleDescriptor, synchObject, 
                new ProtocolHelper[] { new OBPDetectorTypeProtocol() });
        moduleDescriptor.addFeature(detector, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(DetectorTypeConfigurationFeature.class, 
                "TXT_DetectorTypeProperty"), detector);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Device createNewInstance() {
        // Returns a fresh device with its own buses, modules, features and initialized flag,
        // sharing no state with this instance.
        return new FlameX();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized boolean initialize(Bus bus) {
        // A second call before finalize returns false at once and sends nothing to the device.
        if (true == initialized) {
            return false;
        }
        try {
            // A new spectrometer feature is built on every successful pass through initialize. It
            // combines the feature fields created in the constructor and is registered with
            // REMOVE.
            SpectrometerFeature spectrometer = new FlameXSpectrometerFeature(mainModuleDescriptor, synchObject, true, 
                wavelengthCoeffFeature, autonulling, analogAutonulling, deviceIdentification, clockFeature, pixelSpecification, intTime);
            mainModuleDescriptor.addFeature(spectrometer, CleanupPolicy.REMOVE);
            mainModuleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, 
                "TXT_SpectrometerProperty"), spectrometer);
            // The throughput feature is created once. The 1, 1 arguments are fixed constructor
            // values.
            if (null == thruPut) {
                thruPut = new ThroughputFeatureImpl(mainModuleDescriptor, synchObject,
                        new ProtocolHelper[] { new OBPThroughputProtocol() }, 1, 1);
                mainModuleDescriptor.addFeature(thruPut, CleanupPolicy.KEEP);
            }
            // A new helper instance supplies the protocol for the three throughput calls. These
            // calls run on every initialize, even when the feature is reused, so each connection
            // starts with buffering disabled, B2B capacity set to 1 and the buffer cleared. If any
            // call throws FeatureException, initialize returns false.
            Protocol ph = new OBPThroughputProtocol().getProtocol();
            thruPut.setBufferEnable(ph, bus, false);
            thruPut.setB2BCapacity(ph, bus, 1);
            thruPut.clearBuffer(ph, bus);
            // The analog input feature is created once, but configureAltPin runs on every
            // initialize with the fixed arguments shown.
            if (null == analogIn) {
                analogIn = new AnalogVDCInFeatureImpl_FX(mainModuleDescriptor, synchObject,
                    new ProtocolHelper[] { new OBPAnalogInProtocol() });
                mainModuleDescriptor.addFeature(analogIn, CleanupPolicy.KEEP);
            }
            analogIn.configureAltPin(new OBPAnalogInProtocol().getProtocol(), bus, 6, 0X82);
            // Like analog input, analog output is created once and reconfigured on every
            // connection.
            if (null == analogOut) {
                analogOut = new AnalogVDCOutFeatureImpl_FX(mainModuleDescriptor, synchObject,
                        new ProtocolHelper[] { new OBPAnalogOutProtocol() });
                mainModuleDescriptor.addFeature(analogOut, CleanupPolicy.KEEP);
            }
            analogOut.configureAltPin(new OBPAnalogOutProtocol().getProtocol(), bus, 7, 0X02);
            // This battery feature is only a probe. It is never added to a module, and it asks the
            // device over the current bus whether a battery is present.
            BatteryFeature batt = new BatteryFeatureImpl(mainModuleDescriptor, synchObject, 
                new ProtocolHelper[] { new BatteryProtocol() });
            boolean check = batt.hasBattery(new BatteryProtocol().getProtocol(), bus);
            // A battery found on a later connection still adds the module on that pass. If no
            // battery is found, no module is created. If a battery was already added, the module
            // is not added again.
            if (check && !batteryModuleAdded) {
                // Module index 2 holds two features, battery temperature and battery.
                ModuleImpl batteryModule = new ModuleImpl(this, 2, "Battery", "Battery");
                batteryModule.addFeature(new BatteryTemperatureImpl_FX(batteryModule, synchObject, 
                    new ProtocolHelper[] { new BatteryProtocol() }), CleanupPolicy.KEEP);
                batteryModule.addFeature(new BatteryFeatureImpl(batteryModule, synchObject, 
                    new ProtocolHelper[] { new BatteryProtocol() }), CleanupPolicy.KEEP);
                addModule(batteryModule, CleanupPolicy.KEEP);
                batteryModuleAdded = true;
            }
            // The factory describes the possible interfaces as two data links, wired Ethernet and
            // WiFi. Both links share the same IPv4 multicast network layer descriptor instance.
            NetworkInterfaceFactory netIntfFactory = new NetworkInterfaceFactory();
            NetworkInterfaceFactory.NetworkLayerDescriptor ipv4Multicast = new NetworkInterfaceFactory.NetworkLayerDescriptor(
                NetworkType.IPv4, true, 
                new ProtocolHelper[] { new OBPIPv4Protocol.Multicast() });
            NetworkInterfaceFactory.DataLinkDescriptor wiredEthernet = new NetworkInterfaceFactory.DataLinkDescriptor(DataLinkType.WIRED_ETHERNET, 
                new ProtocolHelper[] { new OBPWiredEthernetProtocol() }, 
                new NetworkInterfaceFactory.NetworkLayerDescriptor[] { ipv4Multicast });
            NetworkInterfaceFactory.DataLinkDescriptor wiFi = new NetworkInterfaceFactory.DataLinkDescriptor(DataLinkType.WIFI, 
                new ProtocolHelper[] { new OBPWiFiProtocol() }, 
                new NetworkInterfaceFactory.NetworkLayerDescriptor[] { ipv4Multicast });
            netIntfFactory.addProtocolInterfaceHelper(new OBPNetworkInterfaceProtocol());
            netIntfFactory.addDataLink(wiredEthernet);
            netIntfFactory.addDataLink(wiFi);
            // The network provider uses the factory to turn the interfaces the device reports into
            // features. It is registered with REMOVE.
            NetworkInterfaceProviderFeature networkProvider = new NetworkInterfaceProviderFeatureImpl(mainModuleDescriptor, synchObject, 
                new ProtocolHelper[] { new OBPNetworkInterfaceProviderProtocol() }, netIntfFactory); 
            mainModuleDescriptor.addFeature(networkProvider, CleanupPolicy.REMOVE);
            // The protocol is resolved from the provider's feature family and the bus family. If
            // the result is null, initialize logs the problem and returns false without setting
            // initialized, so a later call runs every step again.
            Protocol protocol = getProtocolImplementationForFeatureFamily(networkProvider.getFeatureFamily(), bus.getBusFamily());
            if (null == protocol) {
                OmniDriverLogger.getLogger().severe("Could not finish initialization of Flame-X features; got NULL for implementation " + 
                    "of network interface provider protocol.  This should not happen.");
                return false;
            }
            // The device is queried over the bus, and each returned interface is added to the main
            // module with REMOVE. An empty list adds nothing.
            List<NetworkInterfaceFeature> networkInterfaces = networkProvider.getAllNetworkInterfaces(protocol, bus);
            for (NetworkInterfaceFeature netIntf : networkInterfaces) {
                mainModuleDescriptor.addFeature(netIntf, CleanupPolicy.REMOVE);
            }
        } catch (FeatureException ex) {
            return false;
        }
        // The flag is set before the superclass runs, and the superclass result becomes the return
        // value.
        initialized = true;
        return super.initialize(bus);
    }

    @Override
    public synchronized boolean finalize(Bus bus) {
        // Clearing the flag first lets the next initialize rebuild the spectrometer feature, probe
        // the battery again and rediscover network interfaces.
        initialized = false;
        return super.finalize(bus);
    }

    /**
     * Retrieves the Pathname to classpath resource corresponding to the icon for Flame-X at the specified location
     * on the PC display when initially rendered (e.g., inside a window, in the taskbar, in the system's dock).
     *
     * @param location The location where the icon will be rendered
     * @return {@inheritDoc}
     */
    @Override
    public String getIconResourcePath(int location) {
        // The icon path is the bundle value PATH_DEVICE_ICONS joined directly to an icon name,
        // with no separator added. Location 0 selects the FLAMEX entry, and any other value,
        // negative ones included, selects FLAMEXM. For example, getIconResourcePath(0) returns the
        // PATH_DEVICE_ICONS text immediately followed by the FLAMEX text.
        String path = BundleReader.getMessage(FlameX.class, "PATH_DEVICE_ICONS");
        String iconName;
        if (location == 0) {
            iconName = BundleReader.getMessage(FlameX.class, "FLAMEX");
        } else {
            iconName = BundleReader.getMessage(FlameX.class, "FLAMEXM");
        }
        return path + iconName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
        // Just use Ocean Binary
        return ProtocolFamilies.OCEAN_BINARY_PROTOCOL;
    }
}
