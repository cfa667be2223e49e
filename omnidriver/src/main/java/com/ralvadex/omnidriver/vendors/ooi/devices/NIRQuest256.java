/*
 * Describes the NIRQuest256 device to the driver framework by building its parts in the
 * constructor. The constructor registers one USB bus and the OOI protocol, creates a single "Main"
 * module and attaches every feature to it with the KEEP cleanup policy, all sharing the inherited
 * synchObject. Creation order matters: the wavelength, saturation and bad-pixel features must
 * exist before the spectrometer feature that takes them, and the irradiance calibration feature
 * needs the spectrometer's pixel count. The remaining methods return a fresh copy of the device,
 * the protocol family for any feature and bus, and a bundle-derived icon path.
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
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.NIRQuest256USB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_FPGA_16bit;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.NonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SaturationEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.StrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.highgainmode.HighGainModeFeatureImpl_NIRQuest;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.NIRBadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.NIRQuest256SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SaturationConfigurationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BoardTemperatureFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.ThermoElectricFeatureImpl_QENIRQuest;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyBoardTemperatureProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyI2CProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIrradCalProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Device definition whose state (name, buses, protocols, synchObject and the module list) comes
 * from DeviceImpl; this class only fills it in.
 */
public class NIRQuest256 extends DeviceImpl {
	/**
	 * Number of wavelength calibration coefficients read through the wavelength EEPROM slot
	 * feature.
	 */
	protected static final int WAVELENGTH_COEFF_COUNT = 4;
	/**
	 * Number of stray light coefficients handed to the stray light EEPROM slot feature.
	 */
	protected static final int STRAY_COEFF_COUNT = 2;
	/**
	 * Number of nonlinearity correction coefficients handed to the nonlinearity EEPROM slot
	 * feature.
	 */
	protected static final int NONLINEARITY_COEFF_COUNT = 8;
	/**
	 * Number of GPIO pins the FPGA GPIO feature is built to manage.
	 */
	protected static final int GPIO_COUNT = 10;
	/**
	 * EEPROM slot index that the saturation feature is told to read.
	 */
	protected static final int SATURATION_INTENSITY_SLOT = 17;
   
    /**
     * All wiring happens here, so every new instance carries its own module, features and protocol
     * helper objects. EEPROM-backed features each receive a separate new OOILegacyEEPROMProtocol
     * rather than one shared instance.
     */
    public NIRQuest256() {
		name = "NIRQuest256";
		buses.add(new NIRQuest256USB());
		protocols.add(new OOIProtocol());
	
		/**
		 * 'Main' interface implementation
		 */
		ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
		// The module is registered with the device before any feature is attached to it.
		addModule(moduleDescriptor,CleanupPolicy.KEEP);
        
		// Built first because the spectrometer feature below takes it as a constructor argument.
		WavelengthEEPROMSlotFeature wlCoeffsFeature = new WavelengthEEPROMSlotFeature(moduleDescriptor, synchObject, 
				new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT);
		moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);
		
        // Created here only so it can be passed to the spectrometer; it is added to the module
        // further down, after the FPGA-related features.
        BadPixelRemovalFeature badPixelRemovalFeature = new NIRBadPixelRemovalFeature(moduleDescriptor, synchObject);
        
		// Held as SaturationConfigurationFeature so the spectrometer receives it through that
		// type.
		SaturationConfigurationFeature saturation = new SaturationEEPROMSlotFeature(moduleDescriptor,
                synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, SATURATION_INTENSITY_SLOT);
		moduleDescriptor.addFeature(saturation, CleanupPolicy.KEEP);
		
		// Depends on the bad-pixel, wavelength and saturation objects created above, so it cannot
		// be moved earlier. The boolean argument is passed through unchanged.
		SpectrometerFeature spectrometer = new NIRQuest256SpectrometerFeature(moduleDescriptor, synchObject, badPixelRemovalFeature, true, wlCoeffsFeature, saturation);
		moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
		
		// Spectrometer property
		moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),spectrometer);
		
		// Serial number feature that also serves as the provider for the serial number property
		// registered below.
		SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature(moduleDescriptor,synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
		moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
		
		// Serial Number Property
		moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"),serialNumber);
		
		// Bench feature that is also registered as the provider of the bench property.
		BenchFeature bench = new BenchFeatureImpl_EEPROM(moduleDescriptor,synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
		moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        
        // bench property
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"),bench);
        
        // Nonlinearity coefficients, sized by NONLINEARITY_COEFF_COUNT (8).
        NonLinearityEEPROMSlotFeature nonlinear = 
            new NonLinearityEEPROMSlotFeature(moduleDescriptor, synchObject, 
                    new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, NONLINEARITY_COEFF_COUNT);
        moduleDescriptor.addFeature(nonlinear, CleanupPolicy.KEEP);
        
        // Stray light coefficients, sized by STRAY_COEFF_COUNT (2).
        StrayLightEEPROMSlotFeature straylight = 
            new StrayLightEEPROMSlotFeature(moduleDescriptor, synchObject, 
                    new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, STRAY_COEFF_COUNT);
        moduleDescriptor.addFeature(straylight, CleanupPolicy.KEEP);

        // One of two firmware version features; both register as property providers under the same
        // "TXT_FirmwareProperty" label text.
        FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor,synchObject);
        moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);
        
        // firmware property
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),cypressVersion);
    
        // Second firmware version source, added after the first and registered under the same
        // label.
        FirmwareVersionFeature fpgaVersion = new FirmwareVersionFeatureImpl_FPGAFeature(moduleDescriptor,synchObject);
        moduleDescriptor.addFeature(fpgaVersion, CleanupPolicy.KEEP);
        
        // firmware property
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),fpgaVersion);
        
        // Strobe lamp control, driven through its own strobe lamp protocol helper.
        StrobeLampFeatureImpl strobeFeature = new StrobeLampFeatureImpl(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OOIStrobeLampProtocol()} );
        moduleDescriptor.addFeature(strobeFeature, CleanupPolicy.KEEP);
        
        // I2C access through the legacy I2C protocol helper.
        I2CFeatureImpl_Legacy i2cFeature = new I2CFeatureImpl_Legacy(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OOILegacyI2CProtocol()} );
        moduleDescriptor.addFeature(i2cFeature, CleanupPolicy.KEEP);
        
        // Receives GPIO_COUNT (10) as its pin count.
        GPIOFeatureImpl_FPGA gpioFeature = new GPIOFeatureImpl_FPGA(moduleDescriptor, synchObject, GPIO_COUNT);
        moduleDescriptor.addFeature(gpioFeature, CleanupPolicy.KEEP);
        
        // TEC Control        
        moduleDescriptor.addFeature(new ThermoElectricFeatureImpl_QENIRQuest(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
        
        // board temperature features
        moduleDescriptor.addFeature(new BoardTemperatureFeatureImpl(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OOILegacyBoardTemperatureProtocol(2)}) {
            // The anonymous subclass reports 2 sensors, matching the 2 passed to
            // OOILegacyBoardTemperatureProtocol above.
            public int getNumberOfTemperatureSensors()     {
                return 2;
            }
            
        }, CleanupPolicy.KEEP);
        
        // This is the same instance the spectrometer received, so the module and the spectrometer
        // share one bad-pixel object.
        moduleDescriptor.addFeature(badPixelRemovalFeature, CleanupPolicy.KEEP);
        
        // High gain mode feature specific to this device family, kept as a local only to be added
        // on the next line.
        HighGainModeFeatureImpl_NIRQuest  hgmImpl = new HighGainModeFeatureImpl_NIRQuest(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(hgmImpl, CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new SingleStrobeFeatureImpl_FPGA(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
        
        // Acquisition Delay Feature
        moduleDescriptor.addFeature(new AcquisitionDelayFeatureImpl_FPGA(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
        
         // Continuous Strobe
        moduleDescriptor.addFeature(new ContinuousStrobeFeatureImpl_FPGA_16bit(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
       
        // Calls spectrometer.getNumberOfPixels() during construction, so this step must stay after
        // the spectrometer is built.
        IrradCalFeature irradCalFeature = 
        new IrradCalFeatureImpl(moduleDescriptor, synchObject,new ProtocolHelper[]{
                new OOILegacyIrradCalProtocol(spectrometer.getNumberOfPixels())});
        moduleDescriptor.addFeature(irradCalFeature,CleanupPolicy.KEEP);
		
        // Registered with an empty protocol helper array, unlike the EEPROM-backed features.
        moduleDescriptor.addFeature(new DecoupleCorrectionFeatureImpl (moduleDescriptor, synchObject, new ProtocolHelper[] {} ), CleanupPolicy.KEEP);
       
    }
    
    /**
     * Runs the full constructor again, giving a separate device with its own module and features.
     * No state is shared with this instance.
     */
    public NIRQuest256 createNewInstance(){
        return new NIRQuest256();
    }
    
    /**
     * Ignores both arguments and returns OOI_PROTOCOL for every feature and bus combination.
     */
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
    	return ProtocolFamilies.OOI_PROTOCOL;
    }
    

	/**
	 * Concatenates the base icon directory string with one of two file name strings from the
	 * resource bundle.
	 */
	public String getIconResourcePath(int location) {
		String fileName = BundleReader.getMessage(NIRQuest256.class,
				"PATH_DEVICE_ICONS"); //$NON-NLS-1$
		// Only location 0 picks the "NIRQUEST-256" entry; any other value, for example 1 or -1,
		// picks "NIRQUEST-256M".
		if (location == 0) {
			fileName += BundleReader.getMessage(NIRQuest256.class,"NIRQUEST-256"); //$NON-NLS-1$
		} else {
			fileName += BundleReader.getMessage(NIRQuest256.class,"NIRQUEST-256M"); //$NON-NLS-1$
		}
		return fileName;
	}
}
