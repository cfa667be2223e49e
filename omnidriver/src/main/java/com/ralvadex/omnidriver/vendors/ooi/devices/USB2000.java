/*
 * Models a USB2000 spectrometer device: the constructor registers one USB bus, the OOI protocol
 * and a single main module, then attaches EEPROM-backed calibration slots, spectrometer, serial
 * number, bench, firmware, strobe lamp, irradiance-calibration and decouple-correction features to
 * that module, all built with the inherited synchObject. Construction order matters because the
 * spectrometer feature needs the wavelength feature, and the irradiance protocol is sized from the
 * spectrometer's pixel count. The remaining overrides supply a fresh copy of the device, the
 * protocol family for feature and bus lookups, and icon paths read from the resource bundle.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.USB2000USB;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.NonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.StrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.USB2000SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIrradCalProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class USB2000 extends PlugInSupportingDevice  {

    /**
     * Coefficient counts passed to the EEPROM slot features below; each feature is built with the
     * matching count.
     */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;
    protected static final int STRAY_COEFF_COUNT = 2;
    protected static final int NONLINEARITY_COEFF_COUNT = 8;

    public USB2000() {

        this.name = "USB2000";

        // ===== Add Buses ==== //
        this.buses.add(new USB2000USB());

        // ===== Add Protocols ==== //
        this.protocols.add(new OOIProtocol());
        // The main module takes index 0 and holds every feature added in this constructor.
        ModuleImpl mainModule = new ModuleImpl(this, 0, "Main", "Main");

        // ===== Add Features ==== //
        this.addModule(mainModule, CleanupPolicy.KEEP);
        WavelengthEEPROMSlotFeature wavelengthFeature = new WavelengthEEPROMSlotFeature(mainModule, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT);
        mainModule.addFeature(wavelengthFeature, CleanupPolicy.KEEP);
        SpectrometerFeature spectrometerFeature = new USB2000SpectrometerFeature(mainModule, synchObject, true, wavelengthFeature);
        mainModule.addFeature(spectrometerFeature, CleanupPolicy.KEEP);
        // The property provider is registered under a label read from the resource bundle, so the
        // displayed property name comes from the bundle rather than the code.
        mainModule.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometerFeature);
        // Each EEPROM-backed feature gets its own new OOILegacyEEPROMProtocol instance instead of
        // sharing one.
        SerialNumberFeature serialNumberFeature = new SerialNumberEEPROMSlotFeature(mainModule, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        mainModule.addFeature(serialNumberFeature, CleanupPolicy.KEEP);
        mainModule.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumberFeature);
        BenchFeature benchFeature = new BenchFeatureImpl_EEPROM(mainModule, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        mainModule.addFeature(benchFeature, CleanupPolicy.KEEP);
        mainModule.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"), benchFeature);
        mainModule.addFeature(new NonLinearityEEPROMSlotFeature(mainModule, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, NONLINEARITY_COEFF_COUNT), CleanupPolicy.KEEP);
        mainModule.addFeature(new StrayLightEEPROMSlotFeature(mainModule, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, STRAY_COEFF_COUNT), CleanupPolicy.KEEP);

        FirmwareVersionFeature firmwareVersionFeature = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(mainModule, synchObject);
        mainModule.addFeature(firmwareVersionFeature, CleanupPolicy.KEEP);
        mainModule.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), firmwareVersionFeature);

        mainModule.addFeature(new StrobeLampFeatureImpl(mainModule, synchObject, new ProtocolHelper[]{new OOIStrobeLampProtocol()}), CleanupPolicy.KEEP);

        // The pixel count is read from the spectrometer feature once, at construction time, so the
        // spectrometer must already exist; the irradiance protocol is sized to that count.
        IrradCalFeature irradCal = new IrradCalFeatureImpl(mainModule, synchObject, new ProtocolHelper[]{new OOILegacyIrradCalProtocol(spectrometerFeature.getNumberOfPixels())});
        mainModule.addFeature(irradCal, CleanupPolicy.KEEP);
        // An empty helper array is passed, so this feature is built with no protocol helpers.
        mainModule.addFeature(new DecoupleCorrectionFeatureImpl(mainModule, synchObject, new ProtocolHelper[]{}), CleanupPolicy.KEEP);

    }

    @Override
    public USB2000 createNewInstance() {
        return new USB2000();
    }

    @Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
        return ProtocolFamilies.OOI_PROTOCOL;
    }

    @Override
    public String getIconResourcePath(int moduleFlag) {
        // The result is this folder value joined directly to the icon key's value with no
        // separator added, so any path separator must come from the bundle strings.
        String folder = BundleReader.getMessage(USB2000.class, "PATH_DEVICE_ICONS");
        String subPackages;
        // Module flag 0 selects the "USB2000" icon entry; any other value, negative included,
        // selects "USB2000M".
        if (moduleFlag == 0) {
            subPackages = BundleReader.getMessage(USB2000.class, "USB2000");
        } else {
            subPackages = BundleReader.getMessage(USB2000.class, "USB2000M");
        }
        return folder + subPackages;
    }
}
