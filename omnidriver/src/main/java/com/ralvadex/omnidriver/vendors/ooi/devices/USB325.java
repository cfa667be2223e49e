/*
 * Describes a spectrometer device that has one bus, the OOI protocol and one module whose
 * calibration data is read through legacy EEPROM protocol helpers, plus a strobe lamp driven by
 * its own protocol. The constructor registers the bus and protocol, creates module 0, then builds
 * each feature and exposes some as labelled property providers. The spectrometer feature takes the
 * wavelength-coefficient and bad-pixel features as arguments, so those two are created and
 * registered before it. Every feature shares the inherited synchObject, and the module and every
 * feature are added with CleanupPolicy.KEEP.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.USB325USB;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.BadPixelEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.NonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.StrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.LegacyInterpolatedSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Implements the USB325.
 **/
public class USB325 extends PlugInSupportingDevice {

    /** The number of pixels in the zeroth module. */
    protected static final int NUMBER_OF_PIXELS = 326;

    /** The number of wavelength coefficients. */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;

    /** The number of stray coefficients. */
    protected static final int STRAY_COEFF_COUNT = 2;

    /** The number of nonlinearity coefficients. */
    protected static final int NONLINEARITY_COEFF_COUNT = 8;

    /** Constructs the USB325 (USB 325). */
    public USB325() {
        // The base constructor runs before the inherited buses, protocols, synchObject and name
        // are used below.
        super();
        name = "USB325";
        // enumerate buses
        buses.add(new USB325USB());
        // enumerate protocols
        protocols.add(new OOIProtocol());

        // Index 0 makes this the zeroth module that NUMBER_OF_PIXELS describes; both its names are
        // "Main".
        final ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        // Registered before any feature is built, since each feature constructor receives this
        // descriptor.
        addModule(moduleDescriptor, CleanupPolicy.KEEP);
        // Every EEPROM-backed feature gets its own single-element array with a fresh
        // OOILegacyEEPROMProtocol; this one reads 4 wavelength coefficients.
        final WavelengthEEPROMSlotFeature wlCoeffsFeature = new WavelengthEEPROMSlotFeature(moduleDescriptor,
                synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT);
        moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);
        // Must exist before the spectrometer is built, because the spectrometer takes it as an
        // argument.
        BadPixelRemovalFeature badPixelRemovalFeature = new BadPixelEEPROMSlotFeature(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        moduleDescriptor.addFeature(badPixelRemovalFeature, CleanupPolicy.KEEP);
        // Gets 326 pixels, the bad-pixel and wavelength features and a literal true flag, so it
        // depends on the two features created above.
        SpectrometerFeature spectrometer = new LegacyInterpolatedSpectrometerFeature(moduleDescriptor, synchObject,
                NUMBER_OF_PIXELS, badPixelRemovalFeature, true, wlCoeffsFeature);
        moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
        // The label comes from SpectrometerFeature's resource bundle under a fixed key, and the
        // same object serves as both feature and property provider.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class,
                "TXT_SpectrometerProperty"), spectrometer);

        SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        // Labelled from SerialNumberFeature's bundle rather than this class's bundle.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"),
                serialNumber);
        // Bench data is read through its own legacy EEPROM helper, as the other slot features are.
        BenchFeature bench = new BenchFeatureImpl_EEPROM(moduleDescriptor, synchObject, new ProtocolHelper[]{
                        new OOILegacyEEPROMProtocol() }
        );
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"), bench);

        // Reads 8 non-linearity coefficients; it is kept only by the module and gets no property
        // label.
        moduleDescriptor.addFeature(
                new NonLinearityEEPROMSlotFeature(moduleDescriptor, synchObject,
                        new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, NONLINEARITY_COEFF_COUNT),
                CleanupPolicy.KEEP);
        // Reads 2 stray-light coefficients and, like the non-linearity feature, is not exposed as
        // a property provider.
        moduleDescriptor.addFeature(
                new StrayLightEEPROMSlotFeature(moduleDescriptor, synchObject,
                        new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, STRAY_COEFF_COUNT),
                CleanupPolicy.KEEP);

        // A single firmware version feature, for the Cypress USB side, is registered and labelled
        // from the firmware bundle key.
        FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor,
                synchObject);
        moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class,
                "TXT_FirmwareProperty"), cypressVersion);

        //add in the strobe lamp
        moduleDescriptor.addFeature(new StrobeLampFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{
                new OOIStrobeLampProtocol()
        }), CleanupPolicy.KEEP);

        // Given a zero-length helper array, so no protocol helper is supplied to it from here.
        moduleDescriptor.addFeature(new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{

        }), CleanupPolicy.KEEP);
    }

    /** {@inheritDoc} */
    public USB325 createNewInstance() {
        // Runs the full constructor again, so the new device gets its own module, features and
        // protocol helpers; the return type narrows to USB325.
        return new USB325();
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
        String imagePath = BundleReader.getMessage(USB325.class, "PATH_DEVICE_ICONS");
        String imageName;
        // Only location 0 selects the GENERIC_SPECTROMETER image; every other value, negatives
        // included, selects GENERIC_SPECTROMETERM.
        if (location == 0)
            imageName = BundleReader.getMessage(USB325.class, "GENERIC_SPECTROMETER");
        else
            imageName = BundleReader.getMessage(USB325.class, "GENERIC_SPECTROMETERM");
        return imagePath + imageName;
    }

}
