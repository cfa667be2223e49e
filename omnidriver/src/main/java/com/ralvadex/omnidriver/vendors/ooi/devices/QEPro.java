/*
 * Defines the QE-PRO device and builds, in its constructor, the bus, protocol, module and feature
 * layout the driver uses to talk to it. Two modules are built: a main module holding the
 * calibration, spectrometer, identity, temperature, strobe, I/O, irradiance, firmware-update and
 * correction features, and a heat-sink module holding one temperature feature. Every feature
 * receives the inherited synchObject, so all of them share one object. The order of construction
 * matters: the wavelength and integration-time helpers feed the spectrometer, and the
 * spectrometer's pixel count sizes the irradiance calibration protocol. The remaining methods
 * report icon resources and always select the Ocean Binary protocol.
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
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.QEProUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.buffer.DataBufferFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.SPIFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_STS;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.firmware.FirmwareUpdateFeatureImpl_QEProFPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.nonlinearity.NonlinearityFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeatureImpl_STS;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IntegrationTimeFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.QEProSpectrometerFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.straylight.StrayLightFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BoardTemperatureFeatureImpl_QEPro;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.HeatSinkTemperatureFeatureImpl_QEPro;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.ThermoElectricFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.ThermoElectricFeatureImpl_QEPro;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_HostInterface;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.HardwareRevisionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.HardwareRevisionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPContinuousStrobeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPDataBufferProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPFPGAFirmwareProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPFPGAVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPGPIOProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPHardwareRevisionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPHostInterfaceVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPI2CProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPIrradCalProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPNonlinearityCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPRawFirmwareProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSPIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSerialNumberProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSingleStrobeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPStrayLightCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPStrobeLampProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPWavelengthCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OceanBinaryProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * All device state lives in the inherited collections (buses, protocols, modules), which the
 * constructor fills once; the class adds no instance fields of its own.
 */
public class QEPro extends DeviceImpl
{
	
	// ------  static fields  --------------------------------------------------

    private static final int GPIO_COUNT = 10;
	
	/**
	 * Coefficient counts are passed into the matching Ocean Binary protocol helpers below, so
	 * changing one changes how many coefficients that protocol is built for.
	 */
	private static final int STRAY_LIGHT_COEFF_COUNT        = 2;
	/**
	 * Passed to OBPNonlinearityCoefficientProtocol when the nonlinearity feature is built.
	 */
	private static final int NONLINEARITY_COEFF_COUNT       = 8;
	/**
	 * Passed to OBPWavelengthCoefficientProtocol; the resulting feature is also handed to the
	 * spectrometer feature.
	 */
	private static final int WAVELENGTH_COEFF_COUNT         = 4;
	
	/**
	 * Upper bound given to OBPSerialNumberProtocol for the serial number length in bytes.
	 */
	private static final int MAXIMUM_SERIAL_NUMBER_BYTES     = 16;
    
    /**
     * Evaluates to 10 * 1024 = 10240 and is given only to the raw firmware protocol used by the
     * FPGA firmware update feature.
     */
    private static final int FPGA_FIRMWARE_CHUNK_SIZE = 10 * 1024;
    
    // ------  constructors  ---------------------------------------------------
    
    public QEPro()
    {
        // Sets the inherited name field before any bus, protocol or module is registered.
        name = "QE-PRO";

	    // Add buses
		buses.add(new QEProUSB());
		// Two buses are registered, USB first and RS-232 second, while only one protocol instance
		// is added below for both.
		buses.add(new RS232Interface(true));
		
		// Add protocols
		protocols.add(new OceanBinaryProtocol());
		
        // ----  Create modules ----------------------------------------------

        ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        // The main module is registered with index 0 before its features are added; the heat-sink
        // module below is filled first and registered afterwards.
        this.addModule(moduleDescriptor, CleanupPolicy.KEEP);

        //  add calibration providers
        WavelengthCoefficientFeature wlCoeff = new WavelengthCoefficientFeatureImpl(moduleDescriptor, synchObject, 
                new ProtocolHelper[] {new OBPWavelengthCoefficientProtocol(WAVELENGTH_COEFF_COUNT)});
        // The wavelength feature is kept in a local because the spectrometer constructor below
        // needs it, so it must be created first.
        moduleDescriptor.addFeature(wlCoeff, CleanupPolicy.KEEP);
        // The integration-time helper is never passed to addFeature; it reaches the module only as
        // a constructor argument of the spectrometer feature.
        IntegrationTimeFeature intTime = new QEProSpectrometerFeatureImpl.QEProIntegrationTime(moduleDescriptor, synchObject,
                new ProtocolHelper[] {new OBPIntegrationTimeProtocol()});
        // Receives both the wavelength feature and the integration-time helper, which is why those
        // two are built earlier.
        SpectrometerFeature spectrometer = new QEProSpectrometerFeatureImpl(moduleDescriptor, synchObject, true, wlCoeff,intTime);
        // The spectrometer is kept in a local because the irradiance calibration protocol later
        // calls its getNumberOfPixels().
        moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
        // Exposes the spectrometer a second time as a property provider, labelled by a text looked
        // up from the SpectrometerFeature bundle.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),
            spectrometer);

        // Add serial number, version and revision providers
        SerialNumberFeature serialNumber = new SerialNumberImpl(moduleDescriptor, synchObject, 
                new ProtocolHelper[] {new OBPSerialNumberProtocol(MAXIMUM_SERIAL_NUMBER_BYTES)});
        // Each identity feature follows the same two-step pattern: addFeature, then
        // addPropertyProvider with a bundle-derived label.
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        // The label comes from the SerialNumberFeature bundle key, not from the implementation
        // class.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"),
            serialNumber);
            
        // Host-interface firmware version; it and the FPGA version below share the
        // FirmwareVersionFeature type.
        FirmwareVersionFeature firmwareVersion = new FirmwareVersionFeatureImpl_HostInterface(moduleDescriptor, synchObject,
                new ProtocolHelper[] {new OBPHostInterfaceVersionProtocol()});
        // Registered as a feature before being registered as a property provider.
        moduleDescriptor.addFeature(firmwareVersion, CleanupPolicy.KEEP);
        // Uses the same "TXT_FirmwareProperty" lookup as the FPGA version provider, so both
        // providers receive the same label text.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
            firmwareVersion);

        // A second FirmwareVersionFeature instance, built with the FPGA version protocol instead
        // of the host-interface one.
        FirmwareVersionFeature fpgaVersion = new FirmwareVersionFeatureImpl_FPGA(moduleDescriptor, synchObject,
                new ProtocolHelper[] {new OBPFPGAVersionProtocol()});
        // Added alongside the host-interface version, so the main module holds two features of
        // this type.
        moduleDescriptor.addFeature(fpgaVersion, CleanupPolicy.KEEP);
        // Same bundle key as the host-interface provider above.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
            fpgaVersion);

        // Hardware revision is read through its own protocol helper and also exposed as a
        // property.
        HardwareRevisionFeature hardwareRevision = new HardwareRevisionFeatureImpl(moduleDescriptor, synchObject,
                new ProtocolHelper[] {new OBPHardwareRevisionProtocol()});
        // Registered with CleanupPolicy.KEEP like every other feature in this constructor.
        moduleDescriptor.addFeature(hardwareRevision, CleanupPolicy.KEEP);
        // The label comes from the HardwareRevisionFeature bundle.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(HardwareRevisionFeature.class, "TXT_HardwareRevisionProperty"),
            hardwareRevision);
                
        // Add thermo electric
        ThermoElectricFeature thermoElectric = new ThermoElectricFeatureImpl_QEPro(moduleDescriptor, synchObject);
        // The thermoelectric and board temperature features are built with no ProtocolHelper
        // array, unlike most features here.
        moduleDescriptor.addFeature(thermoElectric, CleanupPolicy.KEEP);
        // Board temperature is added to the main module; heat-sink temperature goes to the
        // separate module built at the end.
        moduleDescriptor.addFeature(
            new BoardTemperatureFeatureImpl_QEPro(moduleDescriptor, synchObject),
            CleanupPolicy.KEEP);
        
        // Add nonlinearity
        moduleDescriptor.addFeature(
            new NonlinearityFeatureImpl(moduleDescriptor, synchObject, 
                new ProtocolHelper[] {new OBPNonlinearityCoefficientProtocol(NONLINEARITY_COEFF_COUNT)}),
            CleanupPolicy.KEEP);
        
        // Add stray light coefficients
        moduleDescriptor.addFeature(
            new StrayLightFeatureImpl(moduleDescriptor, synchObject,
                new ProtocolHelper[] {new OBPStrayLightCoefficientProtocol(STRAY_LIGHT_COEFF_COUNT)}),
            CleanupPolicy.KEEP);
                
        // Add strobe lamp
        moduleDescriptor.addFeature(
            new StrobeLampFeatureImpl(moduleDescriptor, synchObject,
                new ProtocolHelper[] {new OBPStrobeLampProtocol()}),
            CleanupPolicy.KEEP);
            
        // Add data buffer
        moduleDescriptor.addFeature(
                new DataBufferFeatureImpl(moduleDescriptor, synchObject,
                    new ProtocolHelper[] {new OBPDataBufferProtocol()}, 1),
                CleanupPolicy.KEEP);

        // Add single strobe parameter
        moduleDescriptor.addFeature(
                new SingleStrobeFeatureImpl_STS(moduleDescriptor, synchObject,
                    new ProtocolHelper[] {new OBPSingleStrobeProtocol()}),
                CleanupPolicy.KEEP);

        // Add continuous strobe parameter
        moduleDescriptor.addFeature(
                new ContinuousStrobeFeatureImpl_STS(moduleDescriptor, synchObject,
                    new ProtocolHelper[] {new OBPContinuousStrobeProtocol()}),
                CleanupPolicy.KEEP);
                
        // Add GPIO
        moduleDescriptor.addFeature(
                new GPIOFeatureImpl(moduleDescriptor, synchObject,
                    new ProtocolHelper[] {new OBPGPIOProtocol(GPIO_COUNT)}, GPIO_COUNT),
                CleanupPolicy.KEEP);

        // Add I2C
        moduleDescriptor.addFeature(
                new I2CFeatureImpl(moduleDescriptor, synchObject,
                    new ProtocolHelper[] {new OBPI2CProtocol()}),
                CleanupPolicy.KEEP);
                
        // Add SPI
        moduleDescriptor.addFeature(
                new SPIFeatureImpl(moduleDescriptor, synchObject,
                    new ProtocolHelper[] {new OBPSPIProtocol()}),
                CleanupPolicy.KEEP);

        // Add IrradCal
        moduleDescriptor.addFeature(
                new IrradCalFeatureImpl(moduleDescriptor, synchObject,
                    new ProtocolHelper[] {new OBPIrradCalProtocol(spectrometer.getNumberOfPixels())}),
                CleanupPolicy.KEEP);
                
        // Add firmware update
        moduleDescriptor.addFeature(
                new FirmwareUpdateFeatureImpl_QEProFPGA(moduleDescriptor, synchObject,
                    new ProtocolHelper[] {
                        new OBPFPGAFirmwareProtocol(), 
                        new OBPRawFirmwareProtocol(FPGA_FIRMWARE_CHUNK_SIZE)}),
                CleanupPolicy.KEEP);
                
        // Add decouple correction
        moduleDescriptor.addFeature(
                new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject,
                    new ProtocolHelper[] {}),
                CleanupPolicy.KEEP);
        
        // Add heat sink
	    ModuleImpl heatSinkModule = new ModuleImpl(this, 1, "Heat Sink", "Heat Sink");
	    // The heat-sink feature is given heatSinkModule as its owner, not the main module, so it
	    // is reported under module index 1.
	    heatSinkModule.addFeature(
	        new HeatSinkTemperatureFeatureImpl_QEPro(heatSinkModule, synchObject),
	        CleanupPolicy.KEEP);
	    // Registered last, after its feature is in place, with index 1 following the main module's
	    // 0.
	    this.addModule(heatSinkModule, CleanupPolicy.KEEP);
    }
    
    
	// ------  inherit methods  ------------------------------------------------

    /**
     * @see com.ralvadex.omnidriver.common.interfaces.Device#createNewInstance()
     */
    public Device createNewInstance()
    {
        // Runs the whole constructor again, so the new instance gets its own buses, protocols,
        // modules and features instead of sharing this one's.
        return new QEPro();
    }


    /**
     * @see com.ralvadex.omnidriver.common.interfaces.Device#getIconResourcePath(int)
     */
    public String getIconResourcePath(int location)
    {
        // The icon directory and icon file name are separate bundle entries that are joined below.
        String path = BundleReader.getMessage(QEPro.class, "PATH_DEVICE_ICONS");
        
        // Left unassigned here; both branches below assign it.
        String iconName;
        // Only location 0 selects the "QEPRO" icon; every other value, negative ones included,
        // falls through to "QEPROM".
        if (location == 0) {
            // For location 0 the result is the "PATH_DEVICE_ICONS" value followed directly by the
            // "QEPRO" value.
            iconName = BundleReader.getMessage(QEPro.class, "QEPRO");
        } else {
            // For example, location 1 or -1 both yield the path value followed by the "QEPROM"
            // value.
            iconName = BundleReader.getMessage(QEPro.class, "QEPROM");
        }
        
        // Joins the two strings with no separator added, so any separator must already be part of
        // the bundle values.
        return path + iconName;
    }
    
    
    /**
     * @see com.ralvadex.omnidriver.common.baseclasses.DeviceImpl#getSupportedProtocol(com.ralvadex.omnidriver.api.constants.families.FeatureFamily, com.ralvadex.omnidriver.api.constants.families.BusFamily)
     */
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily)
    {
        // Ignores both arguments: every feature family on every bus, USB and RS-232 alike, maps to
        // the Ocean Binary protocol, which matches the single protocol registered in the
        // constructor.
        return ProtocolFamilies.OCEAN_BINARY_PROTOCOL;
    }
    
}
