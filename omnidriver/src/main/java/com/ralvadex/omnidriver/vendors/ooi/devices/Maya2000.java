/*
 * Describes one spectrometer model to the driver framework. The constructor registers a USB bus,
 * the low-level OOI protocol and a single module, then attaches feature objects to that module,
 * each built with the inherited synchObject. The wavelength coefficient slot is handed to the
 * spectrometer feature, and the spectrometer's pixel count sizes the irradiance calibration
 * protocol, so those constructions have to keep their relative order. The remaining methods answer
 * framework queries: a fresh instance, the protocol family and an icon resource path chosen by
 * location.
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
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.Maya2000USB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_FPGA;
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
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.Maya2000SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyI2CProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIrradCalProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Unlike MayaPro, this class has no initialize override, so its acquisition delay feature keeps
 * the settings it is constructed with and is never swapped at runtime.
 */
public class Maya2000 extends DeviceImpl
{
    /**
     * These counts are passed to the EEPROM slot features and the GPIO feature below. MayaPro
     * declares the same four values separately and this class does not extend it, so changing a
     * value here does not reach the Pro models.
     */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;
    protected static final int STRAY_COEFF_COUNT = 2;
    protected static final int NONLINEARITY_COEFF_COUNT = 8;
    protected static final int GPIO_COUNT = 10;

    /**
     * Each device instance builds its own bus, protocol, module and feature objects, so no feature
     * object is shared between two instances.
     */
    public Maya2000()
    {
        super();

        // Assigned after super() returns, so this value replaces whatever name the base
        // constructor may have left.
        name = "Maya2000"; //$NON-NLS-1$

        // Create and register the bus (USB)
        buses.add(new Maya2000USB());

        // Create and register the protocol OOI low-level
        protocols.add(new OOIProtocol());
        // The only module, at index 0. The reference stays a local variable, while MayaPro keeps
        // it in fields for later use by initialize.
        ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        // Every registration in this constructor uses CleanupPolicy.KEEP; the only other policy
        // shown in these files is REMOVE, which MayaPro uses for a feature it adds at initialize
        // time.
        addModule(moduleDescriptor, CleanupPolicy.KEEP);

        // Create and register the features 
        WavelengthEEPROMSlotFeature wlCoeffsFeature = new WavelengthEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT);
        moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);

        // The spectrometer receives the wavelength slot feature built just above, so the slot must
        // be created first. Moving it below this line would not compile, because the local would
        // not exist yet.
        SpectrometerFeature spectrometer = new Maya2000SpectrometerFeature(moduleDescriptor, synchObject, true, wlCoeffsFeature);
        moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
        // The property label is read from the resource bundle under a key looked up for the
        // feature's interface class, so every device that uses this key shows the same label.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);

        // Each EEPROM-backed feature gets its own new OOILegacyEEPROMProtocol instance inside a
        // one-element helper array rather than a shared one.
        SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumber);

        BenchFeature bench = new BenchFeatureImpl_EEPROM(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"), bench);

        NonLinearityEEPROMSlotFeature nlCoeffsFeature = new NonLinearityEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, NONLINEARITY_COEFF_COUNT);
        moduleDescriptor.addFeature(nlCoeffsFeature, CleanupPolicy.KEEP);

        StrayLightEEPROMSlotFeature slCoeffsFeature = new StrayLightEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, STRAY_COEFF_COUNT);
        moduleDescriptor.addFeature(slCoeffsFeature, CleanupPolicy.KEEP);

        FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);
        // Both firmware version providers, this one and the FPGA one below, are registered under
        // the same bundle key, so they are added with identical labels.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), cypressVersion);

        FirmwareVersionFeature fpgaVersion = new FirmwareVersionFeatureImpl_FPGAFeature(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(fpgaVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), fpgaVersion);

        StrobeLampFeatureImpl strobeLamp = new StrobeLampFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOIStrobeLampProtocol()});
        moduleDescriptor.addFeature(strobeLamp, CleanupPolicy.KEEP);

        I2CFeatureImpl_Legacy i2c = new I2CFeatureImpl_Legacy(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyI2CProtocol()});
        moduleDescriptor.addFeature(i2c, CleanupPolicy.KEEP);

        // GPIO_COUNT passes 10 as the number of pins the FPGA GPIO feature is built with.
        GPIOFeatureImpl_FPGA gpio = new GPIOFeatureImpl_FPGA(moduleDescriptor, synchObject, GPIO_COUNT);
        moduleDescriptor.addFeature(gpio, CleanupPolicy.KEEP);

        SingleStrobeFeatureImpl_FPGA singleStrobe = new SingleStrobeFeatureImpl_FPGA(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(singleStrobe, CleanupPolicy.KEEP);

        AcquisitionDelayFeatureImpl_FPGA acquisitionDelay = new AcquisitionDelayFeatureImpl_FPGA(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(acquisitionDelay, CleanupPolicy.KEEP);

        ContinuousStrobeFeatureImpl_FPGA_16bit continuousStrobe = new ContinuousStrobeFeatureImpl_FPGA_16bit(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(continuousStrobe, CleanupPolicy.KEEP);

        // The pixel count is read from the spectrometer once, here, and fixed into the irradiance
        // calibration protocol, so this line must stay after the spectrometer is constructed.
        IrradCalFeature irradCal = new IrradCalFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyIrradCalProtocol(spectrometer.getNumberOfPixels())});
        moduleDescriptor.addFeature(irradCal, CleanupPolicy.KEEP);

        // Built with an empty helper array, so this feature receives no protocol helper at all.
        DecoupleCorrectionFeatureImpl decoupleCorrectionFeature = new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{});
        moduleDescriptor.addFeature(decoupleCorrectionFeature, CleanupPolicy.KEEP);
    }

    /**
     * Returns a newly constructed device with its own features, not a copy of this instance's
     * state.
     */
    @Override
    public Maya2000 createNewInstance()
    {
        return new Maya2000();
    }

    /**
     * Both arguments are ignored: every feature and bus combination maps to the OOI protocol
     * family.
     */
    @Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily)
    {
        return ProtocolFamilies.OOI_PROTOCOL;
    }

    /**
     * A location of 0 selects one icon key, and any other value, including negative ones, selects
     * the second key. The result is a plain concatenation of the directory value and the file
     * name, so any separator must already be present in the bundle strings.
     */
    @Override
    public String getIconResourcePath(int location)
    {
        String path = BundleReader.getMessage(Maya2000.class, "PATH_DEVICE_ICONS");
        String iconName;
        if (location == 0)
        {
            iconName = BundleReader.getMessage(Maya2000.class, "MAYA2000");
        }
        else
        {
            iconName = BundleReader.getMessage(Maya2000.class, "MAYA2000M");
        }
        return path + iconName;
    }
}
