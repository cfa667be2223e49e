/*
 * Shared base for the Pro models. The constructor registers the OOI protocol, one module and the
 * full feature set but no bus, which is left to subclasses. The first initialize under synchObject
 * reads FPGA register 0x04. If the major version reaches a threshold that subclasses may override,
 * it replaces the acquisition delay feature with one that uses 2 counts per microsecond, then
 * delegates to DeviceImpl. finalize clears the initialized flag, so the next initialize repeats
 * the check.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.DeviceImpl;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeature;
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
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.Maya2000ProSpectrometerFeature;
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
import com.ralvadex.ooiutils.routines.ByteRoutines;

public abstract class MayaPro extends DeviceImpl
{
    /**
     * Same values as Maya2000's constants, declared separately; subclasses inherit these.
     */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;
    protected static final int STRAY_COEFF_COUNT = 2;
    protected static final int NONLINEARITY_COEFF_COUNT = 8;
    protected static final int GPIO_COUNT = 10;

    /**
     * Held in fields so subclasses and initialize can reach specific features after construction;
     * acquisitionDelayFeature in particular is the exact instance initialize removes.
     */
    protected WavelengthEEPROMSlotFeature wlCoeffsFeature;
    protected SpectrometerFeature spectrometer;
    protected FirmwareVersionFeature cypressVersion;
    protected AcquisitionDelayFeature acquisitionDelayFeature;
    protected ModuleImpl moduleDescriptor;

    public MayaPro()
    {
        super();

        // A placeholder name that subclass constructors overwrite after calling super(), as
        // Maya2000Pro does.
        name = "MayaGeneric"; //$NON-NLS-1$

        // Create and register the protocol OOI low-level
        protocols.add(new OOIProtocol());

        moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        // mainModule and moduleDescriptor refer to the same object; initialize works through
        // mainModule.
        mainModule = moduleDescriptor;
        addModule(moduleDescriptor, CleanupPolicy.KEEP);

        // Create and register the features 
        wlCoeffsFeature = new WavelengthEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT);
        moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);

        // Needs wlCoeffsFeature from the line above, and its pixel count is later used to size the
        // irradiance calibration protocol.
        spectrometer = new Maya2000ProSpectrometerFeature(moduleDescriptor, synchObject, true, wlCoeffsFeature);
        moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);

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

        cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), cypressVersion);

        FirmwareVersionFeature fpgaVersion = new FirmwareVersionFeatureImpl_FPGAFeature(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(fpgaVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), fpgaVersion);

        StrobeLampFeatureImpl strobeLamp = new StrobeLampFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOIStrobeLampProtocol()});
        moduleDescriptor.addFeature(strobeLamp, CleanupPolicy.KEEP);

        I2CFeatureImpl_Legacy i2c = new I2CFeatureImpl_Legacy(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyI2CProtocol()});
        moduleDescriptor.addFeature(i2c, CleanupPolicy.KEEP);

        GPIOFeatureImpl_FPGA gpio = new GPIOFeatureImpl_FPGA(moduleDescriptor, synchObject, GPIO_COUNT);
        moduleDescriptor.addFeature(gpio, CleanupPolicy.KEEP);

        SingleStrobeFeatureImpl_FPGA singleStrobe = new SingleStrobeFeatureImpl_FPGA(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(singleStrobe, CleanupPolicy.KEEP);

        // Registered with KEEP like the rest, but stored in a field because initialize may remove
        // this exact object and add a replacement.
        acquisitionDelayFeature = new AcquisitionDelayFeatureImpl_FPGA(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(acquisitionDelayFeature, CleanupPolicy.KEEP);

        ContinuousStrobeFeatureImpl_FPGA_16bit continuousStrobe = new ContinuousStrobeFeatureImpl_FPGA_16bit(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(continuousStrobe, CleanupPolicy.KEEP);

        // The spectrometer's pixel count is taken once at construction and fixed into this
        // protocol.
        IrradCalFeature irradCal = new IrradCalFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyIrradCalProtocol(spectrometer.getNumberOfPixels())});
        moduleDescriptor.addFeature(irradCal, CleanupPolicy.KEEP);

        DecoupleCorrectionFeatureImpl decoupleCorrectionFeature = new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{});
        moduleDescriptor.addFeature(decoupleCorrectionFeature, CleanupPolicy.KEEP);
    }

    /**
     * Private, so subclasses use moduleDescriptor instead; it is assigned in the constructor, so
     * it is never null by the time initialize runs.
     */
    private ModuleImpl mainModule;

    // Lowest FPGA major version from which the acquisition delay feature is replaced by one with 2 counts per microsecond.
    protected int getFPGAVersionForAcquisitionDelay()
    {
        return 4;
    }

    @Override
    public boolean initialize(Bus bus)
    {
        // Locks synchObject, the same object handed to each feature at construction.
        synchronized (synchObject)
        {
            // Once initialized, later calls return true at once without reading the FPGA again or
            // touching the features.
            if (true == initialized)
            {
                return true;
            }

            try
            {
                // Index 0 is the OOIProtocol added in the constructor.
                Protocol protocol = protocols.get(0);
                // A temporary FPGA feature used only to read the version register; it is not added
                // to the module.
                FPGAFeature fpga = new FPGAFeatureImpl(mainModule, synchObject);
                int version = fpga.readFPGARegister(protocol, bus, (byte) 0x04);
                // The major version is the top four bits of the second-lowest byte. For example, a
                // version of 0x00004105 gives low word 0x4105, high byte 0x41, and 0x41 >> 4 = 4.
                // That meets the default threshold of 4 and also Maya2000Pro's 3.
                int majorVersion = (ByteRoutines.getHighByte(ByteRoutines.getLowWord(version)) >> 4);
                if (majorVersion >= getFPGAVersionForAcquisitionDelay())
                {
                    // The construction-time instance is removed and an anonymous subclass is added
                    // in its place. Its initializeLimits sets countsPerMicroseconds to 2, and it
                    // is registered with REMOVE rather than KEEP.
                    mainModule.removeFeature(acquisitionDelayFeature);
                    mainModule.addFeature(new AcquisitionDelayFeatureImpl_FPGA(mainModule, synchObject)
                    {
                        @Override
                        protected void initializeLimits()
                        {
                            countsPerMicroseconds = 2;
                        }
                    }, CleanupPolicy.REMOVE);
                }
            }
            catch (FeatureException fe)
            {
                // On a FeatureException the flag stays false and super.initialize is skipped, so a
                // later call repeats the whole attempt.
                return false;
            }
            // The flag is set before delegating, so its value does not depend on what
            // super.initialize returns.
            initialized = true;
            return super.initialize(bus);
        }
    }

    /**
     * This method locks the instance itself, whereas initialize locks synchObject.
     */
    @Override
    public synchronized boolean finalize(Bus bus)
    {
        // Clearing the flag makes the next initialize read the FPGA version again.
        initialized = false;
        return super.finalize(bus);
    }

    @Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily)
    {
        // Both arguments are ignored; the OOI protocol family is returned for every combination.
        return ProtocolFamilies.OOI_PROTOCOL;
    }

    /**
     * Starts false, so the first initialize always reads the FPGA version.
     */
    private boolean initialized = false;
}
