/*
 * Builds the full feature set for one USB-attached spectrometer in the constructor: it registers a
 * USB bus and the OOI protocol, creates a single "Main" module, then attaches the
 * calibration-slot, spectrometer, identity, firmware, I/O, strobe and correction features to that
 * module. Every feature shares the device's synchObject, and most receive the protocol helpers
 * they use to reach the hardware. Some features depend on others: the spectrometer is built from
 * the wavelength slot feature, and the irradiance calibration protocol is sized from the
 * spectrometer's pixel count, so the construction order matters. Protocol lookup always answers
 * the OOI family, and icon paths come from the resource bundle.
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
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.HR4000USB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.analogvin.AnalogVDCInFeatureImpl_HR;
import com.ralvadex.omnidriver.vendors.ooi.features.analogvout.AnalogVDCOutFeatureImpl_HR;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_FPGA_16bit;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.NonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.StrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.HR4000SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BoardTemperatureFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyAnalogInProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyAnalogOutProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyBoardTemperatureProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyI2CProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIrradCalProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class HR4000 extends DeviceImpl  {


    /**
     * The number of coefficients required to calculate wavelengths.
     */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;
    /**
     * The number of coefficients in the stray light slot.
     */
    protected static final int STRAY_COEFF_COUNT = 2;
    /**
     * The number of coefficients in the non-linearity slot.
     */
    protected static final int NONLINEARITY_COEFF_COUNT = 8;
    /**
     * Number of GPIO lines available.
     */
    protected static final int GPIO_COUNT = 10;

    /**
     * All wiring happens here, so every new HR4000, including each one from createNewInstance,
     * gets its own module and its own feature objects.
     */
    public HR4000() {
        name = "HR4000";
        buses.add(new HR4000USB());
        protocols.add(new OOIProtocol());
        // create a module for the driver to be attached to
        ModuleImpl m = new ModuleImpl(this, 0, "Main", "Main");
        // The module is registered before any feature is made because each feature constructor
        // receives it as its owning module.
        addModule(m, CleanupPolicy.KEEP);

        // create the wavelength slot feature
        WavelengthEEPROMSlotFeature wlCoeffsFeature =
                new WavelengthEEPROMSlotFeature(m, synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT);

        // The wavelength slot feature is created and added first because the spectrometer feature
        // below takes it as a constructor argument.
        m.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);

        // create the spectrometer feature
        SpectrometerFeature spectrometer =
                new HR4000SpectrometerFeature(
                m,
                synchObject,
                true,
                wlCoeffsFeature);

        // The spectrometer must exist before the irradiance calibration feature, whose protocol is
        // sized from its pixel count.
        m.addFeature(spectrometer, CleanupPolicy.KEEP);
        // The property label is read from the resource bundle tied to SpectrometerFeature, so the
        // label text is changed in the bundle, not here.
        m.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);

        // create the serial number feature
        SerialNumberFeature serialNumber =
                new SerialNumberEEPROMSlotFeature(
                m,
                synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        // Serial number, bench, non-linearity and stray light slots each get their own new
        // OOILegacyEEPROMProtocol instance rather than sharing one.
        m.addFeature(serialNumber, CleanupPolicy.KEEP);
        m.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumber);

        // create the bench identifier feature
        BenchFeature bench =
                new BenchFeatureImpl_EEPROM(
                m,
                synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        // The non-linearity and stray light slot features that follow are added without property
        // providers; their coefficient counts come from the constants above, 8 and 2.
        m.addFeature(bench, CleanupPolicy.KEEP);
        m.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"), bench);

        // add non-linearity coeff slot
        m.addFeature(
                new NonLinearityEEPROMSlotFeature(
                m,
                synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()},
                NONLINEARITY_COEFF_COUNT),
                CleanupPolicy.KEEP);

        // add stray light coeff slot
        m.addFeature(
                new StrayLightEEPROMSlotFeature(
                m,
                synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()},
                STRAY_COEFF_COUNT),
                CleanupPolicy.KEEP);

        // create cypress version feature
        FirmwareVersionFeature cypress =
                new FirmwareVersionFeatureImpl_Cypress_OOIUSB(m, synchObject);

        // The firmware version features that follow, unlike the EEPROM slot features, get no
        // protocol helper array, only the module and the sync object.
        m.addFeature(cypress, CleanupPolicy.KEEP);
        // Both firmware version features register under the same bundle key, so the module gets
        // two property providers with the same label.
        m.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), cypress);

        // create fpga version feature
        FirmwareVersionFeature fpga =
                new FirmwareVersionFeatureImpl_FPGAFeature(m, synchObject);

        m.addFeature(fpga, CleanupPolicy.KEEP);
        // After this point, lamp, I2C, ADC, DAC and board temperature each get one protocol
        // helper, while GPIO gets its line count of 10 instead of helpers.
        m.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), fpga);

        // create lamp control
        m.addFeature(
                new StrobeLampFeatureImpl(
                m,
                synchObject,
                new ProtocolHelper[]{new OOIStrobeLampProtocol()}),
                CleanupPolicy.KEEP);

        // create I2C interface
        m.addFeature(
                new I2CFeatureImpl_Legacy(
                m,
                synchObject,
                new ProtocolHelper[]{new OOILegacyI2CProtocol()}),
                CleanupPolicy.KEEP);

        // create the GPIO interface
        m.addFeature(new GPIOFeatureImpl_FPGA(m, synchObject, GPIO_COUNT), CleanupPolicy.KEEP);

        // create the ADC interface
        m.addFeature(
                new AnalogVDCInFeatureImpl_HR(
                m,
                synchObject,
                new ProtocolHelper[]{new OOILegacyAnalogInProtocol()}),
                CleanupPolicy.KEEP);

        // create the DAC interface
        m.addFeature(
                new AnalogVDCOutFeatureImpl_HR(
                m,
                synchObject,
                new ProtocolHelper[]{new OOILegacyAnalogOutProtocol()}),
                CleanupPolicy.KEEP);

        // create the board temp interface
        m.addFeature(
                new BoardTemperatureFeatureImpl(
                m,
                synchObject,
                new ProtocolHelper[]{new OOILegacyBoardTemperatureProtocol(1)}),
                CleanupPolicy.KEEP);

        // create the strobe interface
        m.addFeature(new SingleStrobeFeatureImpl_FPGA(m, synchObject) {
            // An anonymous subclass replaces the strobe feature's limit setup for this device
            // only.
            @Override
            protected void initializeLimits() {
                // The override's only assignment is countsPerMicrosecond, fixed at 4; nothing else
                // is set in it.
                countsPerMicrosecond = 4;
            }
        }, CleanupPolicy.KEEP);
        // The acquisition delay and continuous strobe features, like the single strobe, are built
        // from just the module and the sync object.
        m.addFeature(new AcquisitionDelayFeatureImpl_FPGA(m, synchObject), CleanupPolicy.KEEP);
        m.addFeature(new ContinuousStrobeFeatureImpl_FPGA_16bit(m, synchObject), CleanupPolicy.KEEP);

        // create the irradiance calibration feature
        IrradCalFeature irradCalFeature = new IrradCalFeatureImpl(
                m,
                synchObject,
                new ProtocolHelper[]{new OOILegacyIrradCalProtocol(spectrometer.getNumberOfPixels())});

        // The pixel count was read from the spectrometer when the protocol was built, so the
        // calibration protocol keeps the value it had at construction time.
        m.addFeature(irradCalFeature, CleanupPolicy.KEEP);

        // create the decouple correction feature
        m.addFeature(new DecoupleCorrectionFeatureImpl(
                m,
                synchObject,
                new ProtocolHelper[0]),
                CleanupPolicy.KEEP);
    }

    /**
     * The return type is narrowed to HR4000; a fully wired, independent device comes back, not a
     * copy of this one's state.
     */
    @Override
    public HR4000 createNewInstance() {
        return new HR4000();
    }

    /**
     * Both arguments are ignored: every feature and bus pair maps to the same protocol family.
     */
    @Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
        return ProtocolFamilies.OOI_PROTOCOL;
    }

    /**
     * The icon path is the bundle directory joined to a file name; only location 0 picks the
     * "HR4000" entry.
     */
    @Override
    public String getIconResourcePath(int location) {
        String path = BundleReader.getMessage(HR4000.class, "PATH_DEVICE_ICONS");
        String iconName;
        if (location == 0) {
            iconName = BundleReader.getMessage(HR4000.class, "HR4000");
        } else {
            // Any location other than 0, negative values included, selects the "HR4000M" entry.
            iconName = BundleReader.getMessage(HR4000.class, "HR4000M");
        }
        // Plain concatenation adds no separator, so the bundle's path value must already end with
        // one.
        return path + iconName;
    }
}
