/*
 * Describes one spectrometer model to the driver framework by building its full feature tree in
 * the constructor. It attaches a USB bus and the OOI protocol, creates one module, and registers
 * every feature on that module with CleanupPolicy.KEEP. Several features are wired to each other:
 * the spectrometer feature is handed the bad-pixel, wavelength-coefficient and saturation
 * features, and the irradiance-calibration protocol is sized from the spectrometer's pixel count.
 * Because of these links, creation order in the constructor matters more than registration order.
 * The remaining methods answer framework queries about protocol family, icon path and creating a
 * fresh copy of the device.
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
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.NIRQuest512USB;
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
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.NIRQuest512SpectrometerFeature;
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
 * Every feature lives on a single module, and each feature shares the inherited synchObject.
 */
public class NIRQuest512 extends DeviceImpl {
	
	/**
	 * Number of wavelength calibration coefficients handed to the wavelength EEPROM slot feature;
	 * the non-linearity and stray-light counts below play the same role for their own slot
	 * features.
	 */
	protected static final int WAVELENGTH_COEFF_COUNT    = 4;
	protected static final int STRAY_COEFF_COUNT         = 2;
	protected static final int NONLINEARITY_COEFF_COUNT  = 8;
	/**
	 * Number of GPIO lines given to the FPGA-backed GPIO feature.
	 */
	protected static final int GPIO_COUNT                = 10;
	/**
	 * EEPROM slot index from which the saturation feature reads its intensity value, unlike the
	 * count constants above, which size coefficient sets.
	 */
	protected static final int SATURATION_INTENSITY_SLOT = 17;
	
	/**
	 * Each feature reads from its own new protocol helper instance rather than sharing one.
	 * Objects that other features depend on must exist before those features are constructed, even
	 * when they are registered later.
	 */
	public NIRQuest512 () {
		this.name = "NIRQuest512";
		this.buses.add(new NIRQuest512USB());
		this.protocols.add(new OOIProtocol());
		
		// Module index 0 named "Main"; it is registered before any feature is added to it.
		ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
		this.addModule(moduleDescriptor, CleanupPolicy.KEEP);
		
		// Wavelength Coeffs 
		WavelengthEEPROMSlotFeature wlCoeffsFeature = new WavelengthEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT);
		// The same wavelength feature object is passed to the spectrometer feature below, so
		// replacing it here also changes what the spectrometer uses.
		moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);
		
		// Bad Pixels
		BadPixelRemovalFeature badPixelRemovalFeature = new NIRBadPixelRemovalFeature(moduleDescriptor, synchObject);
		
		// Saturation Intensity
		SaturationConfigurationFeature saturation = new SaturationEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()}, SATURATION_INTENSITY_SLOT);
		// Saturation is built and registered ahead of the spectrometer because the spectrometer
		// constructor takes it as an argument.
		moduleDescriptor.addFeature(saturation, CleanupPolicy.KEEP);
		
		// Spectrometer
		SpectrometerFeature spectrometer = new NIRQuest512SpectrometerFeature(moduleDescriptor, synchObject, badPixelRemovalFeature, true, wlCoeffsFeature, saturation);
		// The spectrometer receives the bad-pixel feature built earlier, the literal true, and the
		// wavelength and saturation features, so all three must be non-null by this point.
		moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
		// The property label is looked up in a resource bundle keyed on the SpectrometerFeature
		// class, not on this device class.
		moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);
		
		// Serial Number
		SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()});
		moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
		// Serial number and bench features are registered both as features and as property
		// providers, each labelled from its own interface's bundle.
		moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumber);
		
		// Bench
		BenchFeature bench = new BenchFeatureImpl_EEPROM(moduleDescriptor, synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()});
		moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
		moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"), bench); 
			
		// Non Linearity Coeffs 
		moduleDescriptor.addFeature(new NonLinearityEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()}, NONLINEARITY_COEFF_COUNT), CleanupPolicy.KEEP);
		
		// Stray Light Coeffs  
		moduleDescriptor.addFeature(new StrayLightEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()}, STRAY_COEFF_COUNT), CleanupPolicy.KEEP);
		
		// Firmware Version 
		FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor, synchObject);
		// First of two firmware version features on the module.
		moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);
		moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), cypressVersion);

		// Firmware Version 
		FirmwareVersionFeature fpgaVersion = new FirmwareVersionFeatureImpl_FPGAFeature(moduleDescriptor, synchObject);
		moduleDescriptor.addFeature(fpgaVersion, CleanupPolicy.KEEP);
		// This provider's label comes from the same bundle key as the Cypress version provider
		// above, so both appear under identical label text.
		moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), fpgaVersion);

		// Strobe Lamp 
		moduleDescriptor.addFeature(new StrobeLampFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] {new OOIStrobeLampProtocol()}), CleanupPolicy.KEEP);
		
		// I2C 
		moduleDescriptor.addFeature(new I2CFeatureImpl_Legacy(moduleDescriptor, synchObject, new ProtocolHelper[] {new OOILegacyI2CProtocol()}), CleanupPolicy.KEEP);
		
		// GPIO 
		moduleDescriptor.addFeature(new GPIOFeatureImpl_FPGA(moduleDescriptor, synchObject, GPIO_COUNT), CleanupPolicy.KEEP);
		
		//TEC Control and Status 
		moduleDescriptor.addFeature(new ThermoElectricFeatureImpl_QENIRQuest(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
		
		//Board Temperature Feature 
		moduleDescriptor.addFeature(new BoardTemperatureFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] {new OOILegacyBoardTemperatureProtocol(2)}) {
			// Reports two sensors, matching the 2 given to the board temperature protocol
			// constructor; changing one without the other leaves the count and the protocol out of
			// step.
			public int getNumberOfTemperatureSensors () {return 2;}
		}, CleanupPolicy.KEEP);
		
		// Bad Pixel Removal 
		moduleDescriptor.addFeature(badPixelRemovalFeature, CleanupPolicy.KEEP);
	 
		// High Gain Mode 
		moduleDescriptor.addFeature(new HighGainModeFeatureImpl_NIRQuest(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
	 
		// Single Strobe 
		moduleDescriptor.addFeature(new SingleStrobeFeatureImpl_FPGA(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
	
		// Acquisition Delay 
		moduleDescriptor.addFeature(new AcquisitionDelayFeatureImpl_FPGA(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
	
		// Continuous Strobe 
		moduleDescriptor.addFeature(new ContinuousStrobeFeatureImpl_FPGA_16bit(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
		
		// IrradCal Feature
		IrradCalFeature irradCal = new IrradCalFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] {new OOILegacyIrradCalProtocol(spectrometer.getNumberOfPixels())});
		// The calibration protocol is sized with spectrometer.getNumberOfPixels(), which is why
		// the spectrometer feature must already exist when this line runs.
		moduleDescriptor.addFeature(irradCal, CleanupPolicy.KEEP);
		
		// Given an empty helper array, so this feature receives no protocol to talk through.
		moduleDescriptor.addFeature(new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[0]), CleanupPolicy.KEEP);
	}
	
	/**
	 * Returns a new, fully built device, so each call repeats the whole constructor and produces a
	 * separate feature tree.
	 */
	public NIRQuest512 createNewInstance () {
		return new NIRQuest512();
	}
	
	/**
	 * Ignores both arguments and reports the OOI protocol family for every feature and bus
	 * combination.
	 */
	public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
		return ProtocolFamilies.OOI_PROTOCOL;
	}

	/**
	 * Location 0 selects the NIRQUEST-512 icon key, while any other value, including negatives,
	 * selects NIRQUEST-512M. The icon name is appended to the path prefix with no separator added,
	 * so the bundle entries must supply one.
	 */
	public String getIconResourcePath(int location) {
		String path = BundleReader.getMessage(NIRQuest512.class, "PATH_DEVICE_ICONS");
		String iconName;
		if (location == 0) iconName = BundleReader.getMessage(NIRQuest512.class, "NIRQUEST-512");
		else  iconName = BundleReader.getMessage(NIRQuest512.class, "NIRQUEST-512M"); 
		return path + iconName;
	}

}
