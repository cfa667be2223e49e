/*
 * Assembles the Torus device model on top of PlugInSupportingDevice: the constructor registers a
 * TorusUSB bus and an OOIProtocol, creates one "Main" module at index 0, and attaches every
 * feature to it with CleanupPolicy.KEEP, all sharing synchObject. Calibration data such as
 * wavelength, nonlinearity, stray light, autonulling, serial number and bench come from
 * EEPROM-backed features, each given its own OOILegacyEEPROMProtocol instance. Several others,
 * such as GPIO, strobes, acquisition delay and both firmware versions, are built with no helper
 * array. The wavelength and autonulling features must exist before the spectrometer, which takes
 * them as arguments, and the spectrometer must exist before the IrradCal helper that is sized from
 * its pixel count.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.TorusUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.SPIFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_FPGA_16bit;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.AutonullingEEPROMSlotFeature;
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
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AutonullingConfigurationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.TorusSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BoardTemperatureFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyBoardTemperatureProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyI2CProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIrradCalProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacySPIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class Torus extends PlugInSupportingDevice {

    /**
     * The three coefficient counts go to the wavelength, stray light and nonlinearity EEPROM slot
     * features: 4, 2 and 8 respectively.
     */
    protected static final int WAVELENGTH_COEFF_COUNT = 4; 
    protected static final int STRAY_COEFF_COUNT = 2; 
    protected static final int NONLINEARITY_COEFF_COUNT = 8;
    
    /**
     * Count passed to GPIOFeatureImpl_FPGA as its last constructor argument.
     */
    protected static final int GPIO_COUNT = 8;

    /**
     * Slot number given to AutonullingEEPROMSlotFeature, fixed when the feature is built.
     */
    protected static final int AUTONULLING_CONFIG_EEPROM_SLOT = 17;

    /**
     * After the irradiance setup, the features added in the rest of the constructor take nothing
     * from other features, so their order among themselves feeds no argument. These are strobe
     * lamp, I2C, SPI, board temperature (its helper built with a literal 1), GPIO, single strobe,
     * acquisition delay and 16-bit continuous strobe. The decouple correction feature at the end
     * gets an empty helper array.
     */
    public Torus() {
        this.name = "Torus";

        buses.add(new TorusUSB());
        protocols.add(new OOIProtocol());

        // The only module this device adds. It is registered before any feature is attached to it.
        ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        this.addModule(moduleDescriptor, CleanupPolicy.KEEP);
        
        // wave lengths features
        WavelengthEEPROMSlotFeature wlCoeffsFeature = new WavelengthEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[] { new OOILegacyEEPROMProtocol() }, WAVELENGTH_COEFF_COUNT);
        // The same wlCoeffsFeature object is both added to the module here and passed to the
        // spectrometer below.
        moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);
        
        // autonulling configuration feature
        AutonullingConfigurationFeature autonulling = new AutonullingEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[] { new OOILegacyEEPROMProtocol() }, AUTONULLING_CONFIG_EEPROM_SLOT);
        // This feature is later handed to the spectrometer, which receives it as an
        // AutonullingConfigurationFeature.
        moduleDescriptor.addFeature(autonulling, CleanupPolicy.KEEP);
        
        // spectrometer
        SpectrometerFeature spectrometer = new TorusSpectrometerFeature(moduleDescriptor, synchObject, true, wlCoeffsFeature, autonulling);
        // Built from the two features above, so it cannot move earlier. Its pixel count is read
        // near the end to size the IrradCal helper.
        moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
        // Registers the spectrometer as a property provider under a label from the
        // SpectrometerFeature resource bundle. Serial number, bench and both firmware versions
        // follow the same pattern.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);
        
        // serial number
        SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[] { new OOILegacyEEPROMProtocol() });
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumber);
        
        // bench properties
        BenchFeature bench = new BenchFeatureImpl_EEPROM(moduleDescriptor, synchObject, new ProtocolHelper[] { new OOILegacyEEPROMProtocol() });
        // Bench data uses the EEPROM-backed implementation with its own legacy EEPROM helper, then
        // is exposed as a property provider.
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"), bench);
        
        // nonlinearity coefficients
        moduleDescriptor.addFeature(new NonLinearityEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[] { new OOILegacyEEPROMProtocol() }, NONLINEARITY_COEFF_COUNT), CleanupPolicy.KEEP);
        
        // stray light
        moduleDescriptor.addFeature(new StrayLightEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[] { new OOILegacyEEPROMProtocol() }, STRAY_COEFF_COUNT), CleanupPolicy.KEEP);

        // version features
        FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), cypressVersion);
        
        // A second firmware version feature sits beside the Cypress one. Both are registered as
        // property providers under the same TXT_FirmwareProperty label, and how the repeated label
        // is stored is decided by addPropertyProvider.
        FirmwareVersionFeature fpgaVersion = new FirmwareVersionFeatureImpl_FPGAFeature(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(fpgaVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), fpgaVersion);
        
        // strobe lamp features
        moduleDescriptor.addFeature(new StrobeLampFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] { new OOIStrobeLampProtocol() }), CleanupPolicy.KEEP);

        // I2C
        moduleDescriptor.addFeature(new I2CFeatureImpl_Legacy(moduleDescriptor, synchObject, new ProtocolHelper[] { new OOILegacyI2CProtocol() }), CleanupPolicy.KEEP);

        // SPI
        moduleDescriptor.addFeature(new SPIFeatureImpl_Legacy(moduleDescriptor, synchObject, new ProtocolHelper[] { new OOILegacySPIProtocol() }), CleanupPolicy.KEEP);

        // board temperature features
        moduleDescriptor.addFeature(new BoardTemperatureFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] { new OOILegacyBoardTemperatureProtocol(1) }), CleanupPolicy.KEEP);

        // general purpose IO
        moduleDescriptor.addFeature(new GPIOFeatureImpl_FPGA(moduleDescriptor, synchObject, GPIO_COUNT), CleanupPolicy.KEEP);

        // single strobe features
        moduleDescriptor.addFeature(new SingleStrobeFeatureImpl_FPGA(moduleDescriptor, synchObject), CleanupPolicy.KEEP);

        // acquisitiondelay features
        moduleDescriptor.addFeature(new AcquisitionDelayFeatureImpl_FPGA(moduleDescriptor, synchObject), CleanupPolicy.KEEP);

        // ContinuousStrobe 16 bit features
        moduleDescriptor.addFeature(new ContinuousStrobeFeatureImpl_FPGA_16bit(moduleDescriptor, synchObject), CleanupPolicy.KEEP);

        // irrad cal
        IrradCalFeature irradCal = new IrradCalFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] { new OOILegacyIrradCalProtocol(spectrometer.getNumberOfPixels()) });
        // spectrometer.getNumberOfPixels() is called here, during construction, so the
        // spectrometer feature must already be built and able to return its pixel count at this
        // point.
        moduleDescriptor.addFeature(irradCal, CleanupPolicy.KEEP);
        
        // decouple correction
        moduleDescriptor.addFeature(new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[0]), CleanupPolicy.KEEP);
    }
	
	/**
	 * Runs the full constructor again, so the result gets newly created module and feature objects
	 * rather than this instance's.
	 */
	@Override
    public Torus createNewInstance() {
        return new Torus();
    }
	
	/**
	 * Returns OOI_PROTOCOL for any feature family and bus family, null included, since neither
	 * argument is read. This matches the single OOIProtocol registered in the constructor.
	 */
	@Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
        return ProtocolFamilies.OOI_PROTOCOL;
    }
	
	/**
	 * Joins the PATH_DEVICE_ICONS text with an icon name, adding no separator. Location 0 selects
	 * TORUS_ICON and every other value selects TORUS_ICONM; for example, location -1 returns the
	 * path text followed by the TORUS_ICONM text.
	 */
	@Override
    public String getIconResourcePath(int location) {
        String path = BundleReader.getMessage(Torus.class, "PATH_DEVICE_ICONS");
        String iconName;
        if (location == 0)
            iconName = BundleReader.getMessage(Torus.class, "TORUS_ICON");
        else
            iconName = BundleReader.getMessage(Torus.class, "TORUS_ICONM");
        
        return path + iconName;
    }
}
