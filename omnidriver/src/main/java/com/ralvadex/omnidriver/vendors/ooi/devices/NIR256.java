/*
 * Describes one spectrometer model as a driver device with one USB bus, one legacy command
 * protocol and a single module holding every feature. The constructor builds the features in
 * order, and two of them are handed to the spectrometer feature before it exists. All features
 * share the inherited synchObject and are registered with the KEEP cleanup policy. Four of them
 * are also published as named property providers. The remaining methods give a fresh copy, a fixed
 * protocol answer and an icon path.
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
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.NIR256USB;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.NonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.StrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.highgainmode.HighGainModeFeatureImpl_NIR;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.NIR256SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.NIRBadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.ThermoElectricFeatureImpl_NIR;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class NIR256 extends DeviceImpl
{
	/**
	 * The three counts size the wavelength, stray-light and nonlinearity EEPROM-slot features,
	 * giving 4, 2 and 8 coefficients.
	 */
	protected static final int WAVELENGTH_COEFF_COUNT = 4;
	protected static final int STRAY_COEFF_COUNT = 2;
	protected static final int NONLINEARITY_COEFF_COUNT = 8;


	/**
	 * All setup happens here, so every instance, including one from createNewInstance, carries the
	 * same bus, protocol, module and feature set.
	 */
	public NIR256()
	{
        super();
        name = "NIR256";
        buses.add(new NIR256USB());
        protocols.add(new OOIProtocol());

        // Index 0 with "Main" for both labels; this is the only module the device registers.
        ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        addModule(moduleDescriptor, CleanupPolicy.KEEP);

        // Built and kept in a local first because the spectrometer feature below takes this same
        // instance.
        WavelengthEEPROMSlotFeature wlCoeffsFeature =
            new WavelengthEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT);
        moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);
        // Created before the spectrometer feature, which receives it as an argument, but not added
        // to the module until further down.
        BadPixelRemovalFeature badPixelRemovalFeature = new NIRBadPixelRemovalFeature(moduleDescriptor, synchObject);
        // Wires in the bad-pixel and wavelength features created above, so those two locals must
        // be built first.
        SpectrometerFeature spectrometer = new NIR256SpectrometerFeature(moduleDescriptor, synchObject, badPixelRemovalFeature, true, wlCoeffsFeature);
        moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
        // The label comes from the resource bundle of SpectrometerFeature, not of this class, and
        // the spectrometer itself serves as the provider.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),spectrometer);
        // Each EEPROM-backed feature gets its own new OOILegacyEEPROMProtocol in a one-element
        // helper array rather than sharing one instance.
        SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"),serialNumber);
        BenchFeature bench = new BenchFeatureImpl_EEPROM(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"),bench);
        // The nonlinearity and stray-light slot features are added without a local reference or a
        // property provider.
        moduleDescriptor.addFeature( new NonLinearityEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, NONLINEARITY_COEFF_COUNT), CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new StrayLightEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, STRAY_COEFF_COUNT), CleanupPolicy.KEEP);
        FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP );
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), cypressVersion );
        moduleDescriptor.addFeature(new ThermoElectricFeatureImpl_NIR(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
        // Adds the same bad-pixel object already held by the spectrometer feature, so both reach
        // one instance.
        moduleDescriptor.addFeature(badPixelRemovalFeature, CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new HighGainModeFeatureImpl_NIR(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
        // Given an empty helper array, unlike the EEPROM slot features, which each get one helper.
        moduleDescriptor.addFeature(new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[0]), CleanupPolicy.KEEP);

	}

	/**
	 * Returns a new device built from scratch by the constructor and shares no buses, modules or
	 * features with this one.
	 */
	public NIR256 createNewInstance()
	{
		return (new NIR256());
	}

	/**
	 * Both arguments are ignored; every feature and bus pair maps to the OOI protocol family.
	 */
	public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily)
	{
		return (ProtocolFamilies.OOI_PROTOCOL);
	}

	public String getIconResourcePath(int location)
	{
		// Declares both the bundle-provided directory prefix and the icon name variable, which is
		// filled in below.
		String path = BundleReader.getMessage(NIR256.class, "PATH_DEVICE_ICONS"),name;
        // Location 0 selects the "NIR-256" bundle key, and any other value, negative ones
        // included, selects "NIR-256M".
        if(location == 0)
    		name = BundleReader.getMessage(NIR256.class, "NIR-256");
        else
            name = BundleReader.getMessage(NIR256.class, "NIR-256M");
		// Plain concatenation with no separator added, so any slash must already be part of the
		// bundle value.
		return path + name;
	}

}
