/*
 * Describes one spectrometer model family to the driver framework and builds its feature set in
 * two stages. The constructor registers a USB bus, one protocol, a single "Main" module and the
 * features that do not depend on the attached hardware. initialize, holding synchObject, reads an
 * FPGA register and the firmware version string through the first protocol, then adds the strobe,
 * delay, spectrometer, LED status and irradiance calibration variants that match them. The
 * modelName and v_model fields set there then drive getModelName and getIconResourcePath, and
 * finalize clears the initialized flag so a later initialize runs the detection again.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.USB2000PlusUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.SPIFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_FPGA_16bit;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_FPGA_32bit;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.AutonullingEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.NonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.StrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.highgainmode.HighGainModeFeatureImpl_Flame;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AutonullingConfigurationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.Flame2kSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.FlameFSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.FlameGSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.FlameNIR128SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.FlameUnRSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.USB2000PlusSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.status.LEDStatusFeatureFlame;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BoardTemperatureFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILedStatusProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyBoardTemperatureProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyI2CProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIrradCalProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacySPIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Hardware-specific state lives in modelName, v_model and spectrometer, which stay unset until
 * initialize succeeds on a bus.
 */
public class USB2000Plus extends FlamePlugInSupportingDevice
{

    /**
     * Passed to the wavelength coefficient feature as the number of coefficients it handles.
     */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;

    /**
     * Passed to the stray light feature as its coefficient count.
     */
    protected static final int STRAY_COEFF_COUNT = 2;

    /**
     * Passed to the nonlinearity feature as its coefficient count.
     */
    protected static final int NONLINEARITY_COEFF_COUNT = 8;

    /**
     * Number of GPIO lines given to the FPGA-backed GPIO feature.
     */
    protected static final int GPIO_COUNT = 8;

    /**
     * EEPROM slot number that the autonulling feature reads its configuration from.
     */
    protected static final int AUTONULLING_CONFIG_EEPROM_SLOT = 17;

    /**
     * The device's only module, index 0; every feature in both the constructor and initialize is
     * attached to it.
     */
    private final ModuleImpl mainModule;

    /**
     * Kept as a field because initialize reads the firmware version string from it to pick the
     * spectrometer variant.
     */
    private final FirmwareVersionFeature cypressVersion;

    /**
     * Held so initialize can pass the same instance to whichever spectrometer feature it creates.
     */
    private final WavelengthCoefficientFeature wavelengthCoeffFeature;

    /**
     * Held for the same reason as the wavelength feature: every spectrometer variant receives this
     * instance.
     */
    private final AutonullingConfigurationFeature autonulling;

    /**
     * Null until initialize picks a variant; the irradiance calibration feature depends on it for
     * its pixel count.
     */
    private SpectrometerFeature spectrometer;

    /**
     * Either the first space-separated token of the firmware version string, set by initialize, or
     * a value from useAlternateName; null before either runs.
     */
    protected String modelName;

    /**
     * Guards initialize so features are not added a second time; cleared by finalize.
     */
    private boolean initialized;

    /**
     * Set true only in initialize when modelName has one of the FLAME_1 prefixes, and never reset
     * here; it selects the LED feature, the attach flag and the icon names.
     */
    protected boolean v_model;

    public USB2000Plus()
    {
        // The base constructor runs first, so buses, protocols and synchObject can be used below.
        super();
        this.name = "USB2000+";
        // The bus and the protocol added here are the only ones this class adds; initialize uses
        // this.protocols.get(0), so this protocol must remain first.
        this.buses.add(new USB2000PlusUSB());
        this.protocols.add(new OOIProtocol());
        
        // Features added in this constructor use CleanupPolicy.KEEP, while the hardware-dependent
        // ones added in initialize use CleanupPolicy.REMOVE.
        ModuleImpl moduleDescriptor = new ModuleImpl(this,0,"Main","Main");
        this.mainModule =  moduleDescriptor;
        this.addModule(moduleDescriptor, CleanupPolicy.KEEP);
        
        // Each EEPROM-backed feature gets its own new OOILegacyEEPROMProtocol helper and shares
        // synchObject for locking.
        this.wavelengthCoeffFeature = new WavelengthEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT);
        moduleDescriptor.addFeature(this.wavelengthCoeffFeature, CleanupPolicy.KEEP);
        this.autonulling = new AutonullingEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, AUTONULLING_CONFIG_EEPROM_SLOT);
        moduleDescriptor.addFeature(this.autonulling, CleanupPolicy.KEEP);
        SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        // Registers the serial number feature as a property provider under a localized label so it
        // appears among the module's properties.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"),serialNumber);
        BenchFeature bench = new BenchFeatureImpl_EEPROM(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"),bench);
        moduleDescriptor.addFeature(new NonLinearityEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, NONLINEARITY_COEFF_COUNT), CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new StrayLightEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, STRAY_COEFF_COUNT), CleanupPolicy.KEEP);

        cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);
        // Both firmware version features are registered as property providers under the same
        // localized label.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),cypressVersion);

        FirmwareVersionFeature fpgaVersion = new FirmwareVersionFeatureImpl_FPGAFeature(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(fpgaVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),fpgaVersion);
        
        moduleDescriptor.addFeature(new StrobeLampFeatureImpl(moduleDescriptor, this.synchObject, 
                new ProtocolHelper[] { new OOIStrobeLampProtocol() }), CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new I2CFeatureImpl_Legacy(moduleDescriptor, this.synchObject, 
                new ProtocolHelper[] { new OOILegacyI2CProtocol() }), CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new SPIFeatureImpl_Legacy(moduleDescriptor, this.synchObject, 
                new ProtocolHelper[] { new OOILegacySPIProtocol() }), CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new BoardTemperatureFeatureImpl(moduleDescriptor, this.synchObject, 
                new ProtocolHelper[] { new OOILegacyBoardTemperatureProtocol(1) }), CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new GPIOFeatureImpl_FPGA(moduleDescriptor, this.synchObject,
                                                        GPIO_COUNT),CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new SingleStrobeFeatureImpl_FPGA(moduleDescriptor, this.synchObject), CleanupPolicy.KEEP);
        // Constructed with an empty helper array, unlike the features above.
        moduleDescriptor.addFeature(new DecoupleCorrectionFeatureImpl(moduleDescriptor, this.synchObject, 
                new ProtocolHelper[] { }), CleanupPolicy.KEEP);
    }
    
    @Override
    public boolean initialize( Bus bus)
    {
        // Holds the same lock the features received, so detection and feature registration do not
        // interleave with feature calls.
        synchronized (synchObject)
        {
            // Repeated calls return true without touching the bus, which keeps features from being
            // registered twice.
            if (true == this.initialized)
            {
                return true;
            }
            try
            {
                // add the appropraite continuous strobe feature, depending on the FPGA version
                Protocol proto = this.protocols.get(0);
                // A temporary FPGA feature used only for the register read; it is never added to
                // the module.
                FPGAFeature fpga = new FPGAFeatureImpl(this.mainModule,this.synchObject);
                // Register 4 holds the FPGA version; a FeatureException here, or later in the
                // block, makes initialize return false with initialized still unset.
                int version = fpga.readFPGARegister(proto, bus, (byte)4);
                // The high byte of the version's low word is shifted right by four, leaving its
                // upper four bits as the major version. For example, a high byte of 0x31 gives 3
                // and takes the 32-bit branch, and 0x2A gives 2 and takes the 16-bit branch.
                int majorVersion = ByteRoutines.getHighByte(ByteRoutines.getLowWord(version))>>4;
                if (majorVersion < 3)
                {
                    this.mainModule.addFeature(new ContinuousStrobeFeatureImpl_FPGA_16bit(
                                                               this.mainModule, this.synchObject),CleanupPolicy.REMOVE);
                    this.mainModule.addFeature(new AcquisitionDelayFeatureImpl_FPGA(this.mainModule, this.synchObject),CleanupPolicy.REMOVE);
                }
                else
                {
                    // From major version 3 on, the strobe feature uses the 32-bit variant and the
                    // delay feature is subclassed below.
                    this.mainModule.addFeature(new ContinuousStrobeFeatureImpl_FPGA_32bit(
                            this.mainModule, this.synchObject),CleanupPolicy.REMOVE);
                    this.mainModule.addFeature(new AcquisitionDelayFeatureImpl_FPGA(this.mainModule, this.synchObject)
                    {
                        // The anonymous subclass overrides initializeLimits so the delay feature
                        // counts 2 per microsecond on these FPGA versions.
                        protected void initializeLimits()
                        {
                            this.countsPerMicroseconds = 2;
                        }
                    },CleanupPolicy.REMOVE);
                    
                }
                
                // The firmware feature must be initialized on this bus before its version string
                // is read on the next line.
                this.cypressVersion.initialize(proto, bus);
                this.modelName = cypressVersion.getFirmwareVersionString();
                // Only the text before the first space is kept; for example "ABC 1.2" becomes
                // "ABC", and a string with no space is kept whole.
                String[] parts = modelName.split(" ");//$NON-NLS-1$
                modelName = parts[0];
                // Exact matches against localized alternate names pick the spectrometer variant.
                // All variants receive the same module, lock, flag, wavelength and autonulling
                // features, and each is registered as the spectrometer property provider.
                if (modelName.equals(BundleReader.getMessage(USB2000Plus.class, "TXT_USB2KP_ALT_S")))//$NON-NLS-1$
                {
                    this.spectrometer = new Flame2kSpectrometerFeature(this.mainModule, this.synchObject,true,wavelengthCoeffFeature,autonulling);
                    this.mainModule.addFeature(this.spectrometer,CleanupPolicy.REMOVE);
                    this.mainModule.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),this.spectrometer);//$NON-NLS-1$
                }
                else if (modelName.equals(BundleReader.getMessage(USB2000Plus.class, "TXT_USB2KP_ALT_F")))//$NON-NLS-1$
                {
                    this.spectrometer = new FlameFSpectrometerFeature(this.mainModule, this.synchObject,true,wavelengthCoeffFeature,autonulling);
                    this.mainModule.addFeature(this.spectrometer,CleanupPolicy.REMOVE);
                    this.mainModule.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),this.spectrometer);//$NON-NLS-1$
                }
                else if (modelName.equals(BundleReader.getMessage(USB2000Plus.class, "TXT_USB2KP_ALT_NIR")))//$NON-NLS-1$
                {
                    this.spectrometer = new FlameNIR128SpectrometerFeature(this.mainModule, this.synchObject,true,wavelengthCoeffFeature,autonulling);
                    this.mainModule.addFeature(this.spectrometer,CleanupPolicy.REMOVE);
                    this.mainModule.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),this.spectrometer);//$NON-NLS-1$
                    // NIR modules support high-gain mode.
                    this.mainModule.addFeature(new HighGainModeFeatureImpl_Flame(this.mainModule, this.synchObject),CleanupPolicy.REMOVE);
                }
                else if (modelName.equals(BundleReader.getMessage(USB2000Plus.class, "TXT_USB2KP_ALT_G")))//$NON-NLS-1$
                {
                    this.spectrometer = new FlameGSpectrometerFeature(this.mainModule, this.synchObject,true,wavelengthCoeffFeature,autonulling);
                    this.mainModule.addFeature(this.spectrometer,CleanupPolicy.REMOVE);
                    this.mainModule.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),this.spectrometer);//$NON-NLS-1$
                }
                else if (modelName.equals(BundleReader.getMessage(USB2000Plus.class, "TXT_USB2KP_ALT_U")) || //$NON-NLS-1$
                      modelName.equals(BundleReader.getMessage(USB2000Plus.class, "TXT_USB2KP_ALT_R")))       //$NON-NLS-1$
                {
                    this.spectrometer = new FlameUnRSpectrometerFeature(this.mainModule, this.synchObject,true,wavelengthCoeffFeature,autonulling);
                    this.mainModule.addFeature(this.spectrometer,CleanupPolicy.REMOVE);
                    this.mainModule.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),this.spectrometer);//$NON-NLS-1$
                }
                else
                {
                    // Any name that matches none of the alternates falls back to the base
                    // spectrometer feature, so spectrometer is non-null whenever the try block
                    // completes.
                    this.spectrometer = new USB2000PlusSpectrometerFeature(this.mainModule, this.synchObject,true,wavelengthCoeffFeature,autonulling);
                    this.mainModule.addFeature(this.spectrometer,CleanupPolicy.REMOVE);
                    this.mainModule.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),this.spectrometer);//$NON-NLS-1$
                }
                // Checked by prefix and independently of the branch above, so any spectrometer
                // variant can also receive the LED status feature.
                if (modelName.startsWith(BundleReader.getMessage(USB2000Plus.class, "FLAME_1_UPPER")) ||//$NON-NLS-1$
                    modelName.startsWith(BundleReader.getMessage(USB2000Plus.class, "FLAME_1_MIXED")))//$NON-NLS-1$
                {
                    v_model = true;
                    this.mainModule.addFeature(new LEDStatusFeatureFlame(this.mainModule, this.synchObject,
                        new ProtocolHelper[] { new OOILedStatusProtocol() }),CleanupPolicy.REMOVE);
                }
            }
            catch(FeatureException fe)
            {
                return false;
            }
            // Runs only after the try block succeeds, so spectrometer is set; its pixel count
            // sizes the irradiance calibration protocol.
            IrradCalFeature irradCal = new IrradCalFeatureImpl(this.mainModule, this.synchObject, new ProtocolHelper[] {new OOILegacyIrradCalProtocol(this.spectrometer.getNumberOfPixels())});
            this.mainModule.addFeature(irradCal,CleanupPolicy.REMOVE);
            // The flag is set before the base initialize runs, so a false result from the base
            // still leaves this device marked initialized.
            this.initialized = true;
            // Passes the detected flag to the base class before the base initialize runs.
            this.setProgramAttach(v_model);
            return super.initialize(bus);
        }
    }
    
    @Override
    public synchronized boolean finalize( Bus bus)
    {
        // Clearing the flag lets the next initialize detect the hardware and add its features
        // again.
        this.initialized = false;
        return super.finalize(bus);
    }

    @Override
    public USB2000Plus createNewInstance()
    {
        // Returns a new instance with its own bus, protocol, module and constructor-time features,
        // but nothing from initialize.
        return new USB2000Plus();
    }

    @Override
    public ProtocolFamily getSupportedProtocol( FeatureFamily featureFamily, BusFamily busFamily)
    {
        // Both arguments are ignored; every feature and bus maps to the same protocol family.
        return ProtocolFamilies.OOI_PROTOCOL;
    }

    @Override
    public String getIconResourcePath( int location)
    {
        // The icon path is the localized directory prefix joined directly to a file name, with no
        // separator added here.
        String path = BundleReader.getMessage(USB2000Plus.class, "PATH_DEVICE_ICONS");//$NON-NLS-1$
        String name;
        // Location 0 picks one pair of icon names and any other value picks the second pair;
        // v_model chooses within each pair, so before initialize the non-FLAME_1 names are used.
        if (0 == location)
        {
            if (this.v_model)
            {
             name = BundleReader.getMessage(USB2000Plus.class, "FLAME_1");//$NON-NLS-1$
            }
            else
            {
              name =BundleReader.getMessage(USB2000Plus.class, "USB2000+");//$NON-NLS-1$
            }
        }
        else
        {
            if (this.v_model)
            {
                name = BundleReader.getMessage(USB2000Plus.class, "FLAME_1M");//$NON-NLS-1$
            }
            else
            {
                name = BundleReader.getMessage(USB2000Plus.class, "USB2000+M");//$NON-NLS-1$
            } 
        }
       return path+name;
    }

    @Override
    public String getModelName()
    {
        // Before initialize or useAlternateName sets modelName, the generic device name is
        // returned.
        if (null == this.modelName)
            return this.name;
        // modelName is returned only when it equals one of the six localized alternate names
        // checked below; any other value, including one passed to useAlternateName, yields the
        // generic name.
        String target = BundleReader.getMessage(USB2000Plus.class, "TXT_USB2KP_ALT_S");
        if (this.modelName.equals(target))
            return target;
        target = BundleReader.getMessage(USB2000Plus.class, "TXT_USB2KP_ALT_F");
        if (this.modelName.equals(target))
            return target;
        target = BundleReader.getMessage(USB2000Plus.class, "TXT_USB2KP_ALT_NIR");//$NON-NLS-1$
        if (this.modelName.equals(target))
            return target;
        target = BundleReader.getMessage(USB2000Plus.class, "TXT_USB2KP_ALT_G");//$NON-NLS-1$
        if (this.modelName.equals(target))
            return target;
        target = BundleReader.getMessage(USB2000Plus.class, "TXT_USB2KP_ALT_U");//$NON-NLS-1$
        if (this.modelName.equals(target))
            return target;
        target = BundleReader.getMessage(USB2000Plus.class, "TXT_USB2KP_ALT_R");//$NON-NLS-1$
        if (this.modelName.equals(target))
            return target;
        return this.name;
    }

    @Override
    public void useAlternateName( String deviceName)
    {
        // initialize overwrites this value when it reads the firmware string, so a name set before
        // initialize does not last past it.
        this.modelName = deviceName;
    }
}
