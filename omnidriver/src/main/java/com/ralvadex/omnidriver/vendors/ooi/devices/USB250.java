/*
 * Describes a spectrometer device that has one bus, the OOI protocol and one module whose
 * calibration and configuration features mostly read through legacy EEPROM protocol helpers. The
 * constructor registers the bus and protocol, creates module 0, then builds the features on it and
 * exposes some of them as labelled property providers. The spectrometer feature takes the
 * wavelength-coefficient, bad-pixel and autonulling features as arguments, so those are created
 * before it. Every feature shares the inherited synchObject, and every module and feature is added
 * with CleanupPolicy.KEEP.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.USB250USB;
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
 * Implements the USB250 (a.k.a. Amadeus).
 * @see BenchFeatureImpl_EEPROM
 * @see FirmwareVersionFeatureImpl_FPGAFeature
 * @see SerialNumberEEPROMSlotFeature
 */
public class USB250 extends PlugInSupportingDevice {

    /** The number of pixels in the zeroth module. */
    protected static final int NUMBER_OF_PIXELS = 251;

    /** The number of wavelength coefficients. */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;

    /** The number of stray coefficients. */
    protected static final int STRAY_COEFF_COUNT = 2;

    /** The number of nonlinearity coefficients. */
    protected static final int NONLINEARITY_COEFF_COUNT = 8;

    /** Slot containing the autonulling configuration. */
    protected static final int AUTONULLING_CONFIG_EEPROM_SLOT = 17;

    /** Constructs the Amadeus (USB250). */
    public USB250() {
        // The base constructor runs before the inherited buses, protocols, synchObject and name
        // are used below.
        super();
        name = "USB250";
        // enumerate buses
        buses.add(new USB250USB());
        // enumerate protocols
        protocols.add(new OOIProtocol());

        // Index 0 makes this the zeroth module that NUMBER_OF_PIXELS refers to; both its names are
        // "Main".
        ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        // The module is registered before any feature is built, and each feature constructor below
        // receives this descriptor.
        addModule(moduleDescriptor, CleanupPolicy.KEEP);
        // Each EEPROM-backed feature gets its own single-element helper array holding a fresh
        // OOILegacyEEPROMProtocol rather than a shared instance; this one reads 4 wavelength
        // coefficients.
        final WavelengthEEPROMSlotFeature wlCoeffsFeature = new WavelengthEEPROMSlotFeature(moduleDescriptor,
                synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT);
        moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);
        // Built here but added to the module only near the end of the constructor; it must already
        // exist because the spectrometer below takes it as an argument.
        BadPixelRemovalFeature badPixelRemovalFeature = new BadPixelEEPROMSlotFeature(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        // Reads its configuration from EEPROM slot 17 and is also passed to the spectrometer.
        AutonullingConfigurationFeature autonulling = new AutonullingEEPROMSlotFeature(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, AUTONULLING_CONFIG_EEPROM_SLOT);
        moduleDescriptor.addFeature(autonulling, CleanupPolicy.KEEP);
        // Gets 251 pixels, the bad-pixel, wavelength and autonulling features, and a literal true
        // flag, so it depends on the three features created above.
        SpectrometerFeature spectrometer = new FPGAInterpolatedSpectrometerFeature(moduleDescriptor, synchObject,
                NUMBER_OF_PIXELS, badPixelRemovalFeature, true, wlCoeffsFeature, autonulling);
        moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
        // The label comes from SpectrometerFeature's resource bundle under a fixed key, and the
        // same object serves as both feature and property provider.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class,
                "TXT_SpectrometerProperty"), spectrometer);

        SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        // Labelled from SerialNumberFeature's bundle, so the text follows that bundle rather than
        // this class.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"),
                serialNumber);
        // Bench data is read through its own legacy EEPROM helper, as the other slot features are.
        BenchFeature bench = new BenchFeatureImpl_EEPROM(moduleDescriptor, synchObject, new ProtocolHelper[]{
                        new OOILegacyEEPROMProtocol() }
        );
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"), bench);

        // Reads 8 non-linearity coefficients; it is kept only by the module and is not exposed as
        // a property provider.
        moduleDescriptor.addFeature(
                new NonLinearityEEPROMSlotFeature(moduleDescriptor, synchObject,
                        new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, NONLINEARITY_COEFF_COUNT),
                CleanupPolicy.KEEP);
        // Reads 2 stray-light coefficients and, like the non-linearity feature, has no property
        // label.
        moduleDescriptor.addFeature(
                new StrayLightEEPROMSlotFeature(moduleDescriptor, synchObject,
                        new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, STRAY_COEFF_COUNT),
                CleanupPolicy.KEEP);

        // Two firmware version features are registered, this one for the Cypress USB side and the
        // next for the FPGA.
        FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor,
                synchObject);
        moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);
        // Both firmware providers take their label from the same bundle key, so the two share one
        // label text.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class,
                "TXT_FirmwareProperty"), cypressVersion);

        FirmwareVersionFeature fpgaVersion = new FirmwareVersionFeatureImpl_FPGAFeature(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(fpgaVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class,
                "TXT_FirmwareProperty"), fpgaVersion);

        // Registered only now, after the spectrometer that already holds a reference to it.
        moduleDescriptor.addFeature(badPixelRemovalFeature, CleanupPolicy.KEEP);

        // Given a zero-length helper array, so no protocol helper is supplied to it from here.
        moduleDescriptor.addFeature(new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{

        }), CleanupPolicy.KEEP);
    }

    /** {@inheritDoc} */
    public USB250 createNewInstance() {
        // Runs the full constructor again, so the new device gets its own module, features and
        // protocol helper objects; the return type narrows to USB250.
        return new USB250();
    }

    /** {@inheritDoc} */
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
        // Both arguments are ignored, so every feature and bus pair, even null ones, maps to the
        // OOI protocol family.
        return ProtocolFamilies.OOI_PROTOCOL;
    }

    /** {@inheritDoc} */
    public String getIconResourcePath(int location) {
        // The result is the directory string and the image name joined with no separator, so any
        // separator must already be in one of the bundle values.
        String imagePath = BundleReader.getMessage(USB250.class, "PATH_DEVICE_ICONS");
        String imageName;
        // Only location 0 selects the AMADEUS image; every other value, negatives included,
        // selects AMADEUSM.
        if (location == 0)
            imageName = BundleReader.getMessage(USB250.class, "AMADEUS");
        else
            imageName = BundleReader.getMessage(USB250.class, "AMADEUSM");
        return imagePath + imageName;
    }

}
