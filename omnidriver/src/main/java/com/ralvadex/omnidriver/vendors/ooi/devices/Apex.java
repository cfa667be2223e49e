/*
 * Describes one Apex spectrometer model as a device. The constructor registers a single USB bus,
 * the OOI protocol and one module named Main, then attaches every feature that module offers, each
 * with a KEEP cleanup policy. The wavelength coefficient slot is built first because the
 * spectrometer feature takes it as an argument. The spectrometer must in turn exist before the
 * irradiance calibration protocol, which is sized from its pixel count. Most features are also
 * registered as property providers under a localized name, and the remaining methods supply a
 * fresh copy, the fixed protocol family and the icon path.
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
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.ApexUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.NonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.StrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.ApexSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIrradCalProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class Apex extends DeviceImpl {

    /**
     * Coefficient counts passed to the EEPROM slot features below: four wavelength values, two
     * stray light values and eight non-linearity values.
     */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;
    protected static final int STRAY_COEFF_COUNT = 2;
    protected static final int NONLINEARITY_COEFF_COUNT = 8;

    /**
     * Builds the whole feature set at construction time, so every new Apex, including one from
     * createNewInstance, carries the same fixed module and features.
     */
    public Apex() {
        name = "Apex";

        buses.add(new ApexUSB());
        
        protocols.add(new OOIProtocol());

        // Module index 0 is the only module; every feature below is added to it and receives the
        // inherited synchObject.
        ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        addModule(moduleDescriptor, CleanupPolicy.KEEP);

        // Each EEPROM-backed feature is given its own new OOILegacyEEPROMProtocol instance rather
        // than a shared one.
        WavelengthEEPROMSlotFeature wlCoeffsFeature = new WavelengthEEPROMSlotFeature(moduleDescriptor,
                synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT);

        moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);

        // Takes wlCoeffsFeature as an argument, which is why that slot is created and added first.
        SpectrometerFeature spectrometer = new ApexSpectrometerFeature(moduleDescriptor, synchObject, true,
                wlCoeffsFeature);
        moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(
                BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),
                spectrometer);

        SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});

        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(
                BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"),
                serialNumber);

        BenchFeature bench = new BenchFeatureImpl_EEPROM(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});

        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(
                BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"),
                bench);

        moduleDescriptor.addFeature(
                new NonLinearityEEPROMSlotFeature(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, NONLINEARITY_COEFF_COUNT), CleanupPolicy.KEEP);

        moduleDescriptor.addFeature(new StrayLightEEPROMSlotFeature(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, STRAY_COEFF_COUNT), CleanupPolicy.KEEP);

        FirmwareVersionFeature cypressVersion
                = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(
                BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
                cypressVersion);

        // A second firmware version feature is registered under the same property message key as
        // the Cypress one, so two providers share that display name.
        FirmwareVersionFeature fpgaVersion
                = new FirmwareVersionFeatureImpl_FPGAFeature(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(fpgaVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(
                BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
                fpgaVersion);

        moduleDescriptor.addFeature(new AcquisitionDelayFeatureImpl_FPGA(moduleDescriptor, synchObject),
                CleanupPolicy.KEEP);

        // The calibration protocol is sized from spectrometer.getNumberOfPixels(), so this must
        // stay after the spectrometer feature is constructed.
        IrradCalFeature irradCal = new IrradCalFeatureImpl(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OOILegacyIrradCalProtocol(spectrometer.getNumberOfPixels())});
        moduleDescriptor.addFeature(irradCal, CleanupPolicy.KEEP);

        // Given an empty helper array, so no protocol helper is attached to this feature.
        moduleDescriptor.addFeature(new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject,
                new ProtocolHelper[0]), CleanupPolicy.KEEP);
        
    }

    @Override
    public Apex createNewInstance() {
        return new Apex();
    }

    @Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
        return ProtocolFamilies.OOI_PROTOCOL;
    }
    
    @Override
    public String getIconResourcePath(int location) {
        // Location 0 selects the APEX icon name and any other value, negatives included, selects
        // APEXM. The result is the icon directory message followed directly by that name, with no
        // separator added.
        String path = BundleReader.getMessage(Apex.class, "PATH_DEVICE_ICONS");
        String iconName;
        if (location == 0) {
            iconName = BundleReader.getMessage(Apex.class, "APEX");
        } else {
            iconName = BundleReader.getMessage(Apex.class, "APEXM");
        }
        return path + iconName;
    }

}
