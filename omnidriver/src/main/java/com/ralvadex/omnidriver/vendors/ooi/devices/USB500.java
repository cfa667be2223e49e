/*
 * Drives a USB500 spectrometer on one USB bus using the OOI protocol, building every feature in
 * the constructor with the KEEP policy. It has no initialize override, so nothing here depends on
 * values read from the attached unit. The spectrometer feature gets a fixed pixel count of 501,
 * plus the bad-pixel, wavelength and autonulling features created just before it. Those three must
 * exist before the spectrometer is constructed, which fixes the order of the early steps.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.USB500USB;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.AutonullingEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.BadPixelEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.NonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.StrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AutonullingConfigurationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.FPGAInterpolatedSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Driver implementation for Amadeus (USB500) spectrometer.
 */

public class USB500 extends PlugInSupportingDevice {

	/*
	 * Number of pixels in the detector.
	 */
	protected static final int NUMBER_OF_PIXELS = 501;

	/*
	 * Number of coefficients in wavelength calibration.
	 */
	protected static final int WAVELENGTH_COEFF_COUNT = 4;

	/*
	 * Number of coefficients for stray light correction.
	 */

	protected static final int STRAY_COEFF_COUNT = 2;

	/*
	 * Number of coefficients for the nonlinearity correction.  
	 */

	protected static final int NONLINEARITY_COEFF_COUNT = 8;

	/*
	 * EEPROM slot where one needs to store a boolean value for autonulling enable
	 * feature.
	 */

	protected static final int AUTONULLING_CONFIG_EEPROM_SLOT = 17;

	/**
	 * Constructor.
	 */
	public USB500() {
		// The spectrometer constructor takes the wavelength, bad-pixel and autonulling features,
		// so these three are created first.
		super();

		name = "USB500";

		// One bus and one protocol; getSupportedProtocol reports the OOI family to match.
		buses.add(new USB500USB());
		protocols.add(new OOIProtocol());

		// Device level components.

		// main module
		ModuleImpl mainModule = new ModuleImpl(this, 0, "Main", "Main");
		addModule(mainModule, CleanupPolicy.KEEP);

		WavelengthEEPROMSlotFeature wlCoeffsFeature =
			new WavelengthEEPROMSlotFeature(
				mainModule,
				synchObject,
				new ProtocolHelper[] { new OOILegacyEEPROMProtocol()},
				WAVELENGTH_COEFF_COUNT);
		mainModule.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);
		
		// Created now so the spectrometer can hold a reference to it, but only added to the module
		// near the end of the constructor.
		BadPixelRemovalFeature badPixelRemovalFeature =
			new BadPixelEEPROMSlotFeature(
				mainModule,
				synchObject,
				new ProtocolHelper[] { new OOILegacyEEPROMProtocol()});
			
		// Add feature for autonulling config here.
		
		AutonullingConfigurationFeature autonulling =
			new AutonullingEEPROMSlotFeature(
				mainModule,
				synchObject,
				new ProtocolHelper[] { new OOILegacyEEPROMProtocol()},
				AUTONULLING_CONFIG_EEPROM_SLOT);
		// Reads its boolean from EEPROM slot 17; passed to the spectrometer below.
		mainModule.addFeature(autonulling, CleanupPolicy.KEEP);
		
		// add spectrometer feature
		SpectrometerFeature spectrometer =
			new FPGAInterpolatedSpectrometerFeature(
				mainModule,
				synchObject,
				NUMBER_OF_PIXELS,
				badPixelRemovalFeature,
				true,
				wlCoeffsFeature,
				autonulling);
		mainModule.addFeature(spectrometer, CleanupPolicy.KEEP);
		// Exposes the spectrometer under the bundle's spectrometer property label.
		mainModule.addPropertyProvider(
			BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),
			spectrometer);
		

		SerialNumberFeature serialNumber =
			new SerialNumberEEPROMSlotFeature(
				mainModule,
				synchObject,
				new ProtocolHelper[] { new OOILegacyEEPROMProtocol()});
		mainModule.addFeature(serialNumber, CleanupPolicy.KEEP);
		mainModule.addPropertyProvider(
				BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"),
				serialNumber);

		BenchFeature bench =
			new BenchFeatureImpl_EEPROM(
				mainModule,
				synchObject,
				new ProtocolHelper[] {
					new OOILegacyEEPROMProtocol() });
		mainModule.addFeature(bench, CleanupPolicy.KEEP);
		mainModule.addPropertyProvider(
				BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"),
				bench);

		mainModule.addFeature(
			new NonLinearityEEPROMSlotFeature(
				mainModule,
				synchObject,
				new ProtocolHelper[] { new OOILegacyEEPROMProtocol()},
				NONLINEARITY_COEFF_COUNT),
			CleanupPolicy.KEEP);

		mainModule.addFeature(
			new StrayLightEEPROMSlotFeature(
				mainModule,
				synchObject,
				new ProtocolHelper[] { new OOILegacyEEPROMProtocol()},
				STRAY_COEFF_COUNT),
			CleanupPolicy.KEEP);

		FirmwareVersionFeature cypressVersion =
			new FirmwareVersionFeatureImpl_Cypress_OOIUSB(mainModule, synchObject);
		mainModule.addFeature(cypressVersion, CleanupPolicy.KEEP);
		mainModule.addPropertyProvider(
				BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
				cypressVersion);

		// Shares the firmware property label with the Cypress version feature, so two providers
		// appear under it.
		FirmwareVersionFeature fpgaVersion =
			new FirmwareVersionFeatureImpl_FPGAFeature(mainModule, synchObject);
		mainModule.addFeature(fpgaVersion, CleanupPolicy.KEEP);
		mainModule.addPropertyProvider(
				BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
				fpgaVersion);

		// Added only now, although the spectrometer has referred to it since it was built.
		mainModule.addFeature(badPixelRemovalFeature, CleanupPolicy.KEEP);

		// Built with an empty helper array, so it receives no protocol helpers.
		mainModule.addFeature(
				new DecoupleCorrectionFeatureImpl(
					mainModule, synchObject, new ProtocolHelper[] { }),
					CleanupPolicy.KEEP);
	}

	@Override
	public USB500 createNewInstance() {
		return new USB500();
	}

	@Override
	public ProtocolFamily getSupportedProtocol(
			FeatureFamily featureFamily,
			BusFamily busFamily) {
		// Always OOI_PROTOCOL, whatever feature or bus family is asked for.
		return ProtocolFamilies.OOI_PROTOCOL;
	}

	@Override
	public String getIconResourcePath(int location) {
		// Location 0 selects the plain icon name and any other value the "M" variant; each is
		// appended to the bundle's icon directory path.
		String path = BundleReader.getMessage(USB500.class, "PATH_DEVICE_ICONS");
		String iconName = null;
		if (location == 0) {
			iconName = BundleReader.getMessage(USB500.class, "AMADEUS");
		} else {
			iconName = BundleReader.getMessage(USB500.class, "AMADEUSM");
		}
		return path + iconName;
	}

}
