/*
 * Describes one spectrometer model as a driver device on one USB bus with one legacy command
 * protocol and a single module holding all features. The constructor creates the features in
 * sequence and passes the wavelength and bad-pixel features into the spectrometer feature, so
 * those are built first. Every feature receives the inherited synchObject and is kept under the
 * KEEP cleanup policy. Four features are exposed as named property providers. The other methods
 * return a fresh device, a constant protocol family and an icon path picked by location.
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
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.NIR512USB;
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
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.NIR512SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.NIRBadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.ThermoElectricFeatureImpl_NIR;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class NIR512 extends DeviceImpl
{
	/**
	 * These counts go to the wavelength, stray-light and nonlinearity EEPROM-slot features as 4, 2
	 * and 8 coefficients.
	 */
	protected static final int WAVELENGTH_COEFF_COUNT = 4;
	protected static final int STRAY_COEFF_COUNT = 2;
	protected static final int NONLINEARITY_COEFF_COUNT = 8;


	/**
	 * Everything is set up in this constructor, so each new instance carries an identical bus,
	 * protocol, module and feature set.
	 */
	public NIR512()
	{
        super();
        name = "NIR512";
        buses.add(new NIR512USB());
        protocols.add(new OOIProtocol());

        // The sole module, with index 0 and "Main" as both labels.
        ModuleImpl moduleDescriptor = new ModuleImpl(this,0,"Main","Main");
        addModule(moduleDescriptor, CleanupPolicy.KEEP);

        // Held in a local because the spectrometer feature built below takes this exact instance.
        WavelengthEEPROMSlotFeature wlCoeffsFeature =
            new WavelengthEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT);
        moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);
        // Must exist before the spectrometer feature, which takes it as an argument, though it is
        // only registered with the module later.
        BadPixelRemovalFeature badPixelRemovalFeature = new NIRBadPixelRemovalFeature(moduleDescriptor, synchObject);
        // Depends on the two locals above, so moving their creation after this line would not
        // compile.
        SpectrometerFeature spectrometer = new NIR512SpectrometerFeature(moduleDescriptor, synchObject, badPixelRemovalFeature, true, wlCoeffsFeature);
        moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
        // The label is read from the bundle of SpectrometerFeature, and the spectrometer object is
        // the provider.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);
        // Every EEPROM-backed feature is given its own fresh OOILegacyEEPROMProtocol in a
        // one-element helper array.
        SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumber);
        BenchFeature bench = new BenchFeatureImpl_EEPROM(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"), bench);
        // The nonlinearity and stray-light slot features are registered without any property
        // provider.
        moduleDescriptor.addFeature( new NonLinearityEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, NONLINEARITY_COEFF_COUNT), CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new StrayLightEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, STRAY_COEFF_COUNT), CleanupPolicy.KEEP);
        FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP );
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), cypressVersion );
        moduleDescriptor.addFeature(new ThermoElectricFeatureImpl_NIR(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
        // Registers the same bad-pixel instance already passed to the spectrometer feature, so
        // both use one object.
        moduleDescriptor.addFeature(badPixelRemovalFeature, CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new HighGainModeFeatureImpl_NIR(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
        // Receives an empty helper array, unlike the EEPROM slot features, which each get one
        // helper.
        moduleDescriptor.addFeature(new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[0]), CleanupPolicy.KEEP);
	}

	/**
	 * Builds a completely new device through the constructor, with no buses, modules or features
	 * shared with this one.
	 */
	public NIR512 createNewInstance()
	{
		return (new NIR512());
	}

	/**
	 * The feature and bus families are not consulted; the answer is always the OOI protocol
	 * family.
	 */
	public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily,BusFamily busFamily)
	{
		return (ProtocolFamilies.OOI_PROTOCOL);
	}

	public String getIconResourcePath(int location)
	{
		// Holds the directory prefix read from the bundle and declares the name variable that the
		// branch below sets.
		String path = BundleReader.getMessage(NIR512.class, "PATH_DEVICE_ICONS"),name;
        // Location 0 uses the "NIR-512" key, while any other value, including negative ones, uses
        // "NIR-512M".
        if(location == 0)
    		name = BundleReader.getMessage(NIR512.class, "NIR-512");
        else
            name = BundleReader.getMessage(NIR512.class, "NIR-512M");
		// Joined without adding a separator, so the bundle prefix must end with whatever separator
		// the path needs.
		return path +name;
	}

}
