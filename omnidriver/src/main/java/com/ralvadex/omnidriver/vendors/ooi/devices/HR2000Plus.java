/*
 * Describes an HR2000+ spectrometer as one device with one USB bus, one protocol and a single
 * "Main" module. The constructor fills that module with its features and needs no hardware.
 * `initialize` then reads the FPGA firmware version over the bus to decide how the
 * acquisition-delay feature counts time. That feature is the only one added there, and it is
 * registered with `CleanupPolicy.REMOVE`, while every feature from the constructor uses `KEEP`.
 * The `initialized` flag, guarded by `synchObject`, stops a repeated `initialize` from reading the
 * FPGA and adding that feature again, and `finalize` clears it.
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
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.HR2000PlusUSB;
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
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.HR2000PlusSpectrometerFeature;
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
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class HR2000Plus extends DeviceImpl {
    
    // Number of coefficients in Wavelength, Nonlinearity, Stray Light module calibration
    protected static final int WAVELENGTH_COEFF_COUNT   = 4;
    /**
     * Passed as the coefficient count when the stray-light EEPROM slot feature is built below.
     */
    protected static final int STRAY_COEFF_COUNT        = 2;
    /**
     * Passed as the coefficient count when the nonlinearity EEPROM slot feature is built below.
     */
    protected static final int NONLINEARITY_COEFF_COUNT = 8;
    
    // Number of digital GPIO lines controlled by board
    protected static final int GPIO_COUNT = 10;
    
    /**
     * Kept so `initialize` can add the bus-dependent acquisition-delay feature to the same module
     * that the constructor filled.
     */
    private final ModuleImpl mainModule;
    /**
     * Set true only after the FPGA read succeeds, and reset by `finalize`; while true,
     * `initialize` returns true at once without touching the bus.
     */
    private boolean initialized = false;
    
    /**
     * Builds the whole feature set without any bus access. Each EEPROM-backed feature gets its own
     * new `OOILegacyEEPROMProtocol` helper, and all features share `synchObject` for locking.
     */
    public HR2000Plus() {
        super();
        this.name = "HR2000+";
        
        // Supported buses
        this.buses.add( new HR2000PlusUSB() );
        
        // Supported protocols
        this.protocols.add( new OOIProtocol() );
        
        // Module descriptors
        final ModuleImpl moduleDescriptor = new ModuleImpl( this, 0, "Main", "Main" );
        this.mainModule = moduleDescriptor;
        // The main module is registered with the device before any feature is added to it.
        this.addModule( moduleDescriptor, CleanupPolicy.KEEP );
        
        // Main Module
        // Wavelength Coefficients feature
        final WavelengthEEPROMSlotFeature wlCoeffsFeature = new WavelengthEEPROMSlotFeature( moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] { new OOILegacyEEPROMProtocol() }, WAVELENGTH_COEFF_COUNT );
        // Built before the spectrometer feature because that constructor takes this instance,
        // which links spectra to the stored wavelength coefficients.
        moduleDescriptor.addFeature( wlCoeffsFeature, CleanupPolicy.KEEP );
                
        // Spectrometer feature
        final SpectrometerFeature spectrometer = new HR2000PlusSpectrometerFeature( moduleDescriptor, this.synchObject, true, wlCoeffsFeature );
        moduleDescriptor.addFeature( spectrometer, CleanupPolicy.KEEP );
        // The property label comes from the resource bundle of `SpectrometerFeature`, so changing
        // the text needs no code change.
        moduleDescriptor.addPropertyProvider( BundleReader.getMessage( SpectrometerFeature.class, "TXT_SpectrometerProperty" ), spectrometer );
        
        // SerialNumber feature
        final SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature( moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] { new OOILegacyEEPROMProtocol() } );
        moduleDescriptor.addFeature( serialNumber, CleanupPolicy.KEEP );
        // The serial number feature is both a feature and a named property provider, like the
        // spectrometer and bench features.
        moduleDescriptor.addPropertyProvider( BundleReader.getMessage( SerialNumberFeature.class, "TXT_SerialNumberProperty" ), serialNumber );
                
        // Bench feature
        final BenchFeature bench = new BenchFeatureImpl_EEPROM( moduleDescriptor, this.synchObject, new ProtocolHelper[] { new OOILegacyEEPROMProtocol() } );
        moduleDescriptor.addFeature( bench, CleanupPolicy.KEEP );
        moduleDescriptor.addPropertyProvider( BundleReader.getMessage( BenchFeature.class, "TXT_BenchProperty" ), bench );
        
        // Nonlinearity Coefficients feature
        moduleDescriptor.addFeature( new NonLinearityEEPROMSlotFeature( moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] { new OOILegacyEEPROMProtocol() }, NONLINEARITY_COEFF_COUNT ), CleanupPolicy.KEEP );

        // Stray Light Coefficients feature
        moduleDescriptor.addFeature( new StrayLightEEPROMSlotFeature( moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] { new OOILegacyEEPROMProtocol() }, STRAY_COEFF_COUNT ), CleanupPolicy.KEEP );
        
        // Cypress firmware version feature
        final FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB( moduleDescriptor, this.synchObject );
        // Both firmware version features are kept side by side: one for the USB controller and one
        // for the FPGA.
        moduleDescriptor.addFeature( cypressVersion, CleanupPolicy.KEEP );
        moduleDescriptor.addPropertyProvider( BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), cypressVersion );
        
        // FPGA firmware version feature
        final FirmwareVersionFeature fpgaVersion = new FirmwareVersionFeatureImpl_FPGAFeature( moduleDescriptor, this.synchObject );
        moduleDescriptor.addFeature( fpgaVersion, CleanupPolicy.KEEP );
        // This uses the same bundle key as the Cypress firmware property above, so both providers
        // are registered under the same label text.
        moduleDescriptor.addPropertyProvider( BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), fpgaVersion );
                
        //Strobe Lamp feature
        final StrobeLampFeatureImpl strobe = new StrobeLampFeatureImpl(
                moduleDescriptor, this.synchObject, new ProtocolHelper[] { new OOIStrobeLampProtocol() } );
        moduleDescriptor.addFeature( strobe, CleanupPolicy.KEEP );
        
        // i2c feature
        final I2CFeatureImpl_Legacy i2c = new I2CFeatureImpl_Legacy(
                moduleDescriptor, this.synchObject, new ProtocolHelper[] { new OOILegacyI2CProtocol() } );
        moduleDescriptor.addFeature( i2c, CleanupPolicy.KEEP );
        
        // GPIO feature
        final GPIOFeatureImpl_FPGA gpio = new GPIOFeatureImpl_FPGA( moduleDescriptor, this.synchObject, GPIO_COUNT );
        // `GPIO_COUNT` sets how many digital lines this FPGA-based feature exposes, here 10.
        moduleDescriptor.addFeature( gpio, CleanupPolicy.KEEP );
        
        // Analog-In feature
        final AnalogVDCInFeatureImpl_HR analogIn = new AnalogVDCInFeatureImpl_HR( moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] { new OOILegacyAnalogInProtocol() } );
        moduleDescriptor.addFeature( analogIn, CleanupPolicy.KEEP );
        
        // Analog-Out feature
        final AnalogVDCOutFeatureImpl_HR analogOut = new AnalogVDCOutFeatureImpl_HR( moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] { new OOILegacyAnalogOutProtocol() } );
        moduleDescriptor.addFeature( analogOut, CleanupPolicy.KEEP );
        
        // Board temperature sensor feature
        final BoardTemperatureFeatureImpl boardTemperature = new BoardTemperatureFeatureImpl( moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] { new OOILegacyBoardTemperatureProtocol(1) } );
        moduleDescriptor.addFeature( boardTemperature, CleanupPolicy.KEEP );
        
        //Single Strobe
        final SingleStrobeFeatureImpl_FPGA singleStrobe = new SingleStrobeFeatureImpl_FPGA(moduleDescriptor, synchObject);
        // The single-strobe and continuous-strobe features take no protocol helper array, unlike
        // most features here.
        moduleDescriptor.addFeature(singleStrobe, CleanupPolicy.KEEP);
        
        //Continuous Strobe
        final ContinuousStrobeFeatureImpl_FPGA_16bit continuousStrobe = new ContinuousStrobeFeatureImpl_FPGA_16bit(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(continuousStrobe, CleanupPolicy.KEEP);
        
        // Irrad Cal feature
        final IrradCalFeature irradCal = new IrradCalFeatureImpl( moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] { new OOILegacyIrradCalProtocol( spectrometer.getNumberOfPixels() ) } );
        // The helper is sized from `spectrometer.getNumberOfPixels()`, so the spectrometer feature
        // must already exist when this line runs.
        moduleDescriptor.addFeature( irradCal, CleanupPolicy.KEEP );
        
        // Decouple Correction feature
        moduleDescriptor.addFeature( new DecoupleCorrectionFeatureImpl( moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] { } ), CleanupPolicy.KEEP );
    }
    
    /**
     * Locks both the device instance and `synchObject`, so features that share the lock cannot
     * talk to the bus during the FPGA check. If the FPGA read throws `FeatureException`, it
     * returns false and leaves `initialized` false, so a later call tries again. Otherwise it sets
     * the flag and passes the result of the base class initialization through.
     */
    @Override
    public synchronized boolean initialize( Bus bus ) {
        synchronized( this.synchObject ) {
            if( true == this.initialized ){
                return( true );
            }
            
            try {
                // Read FPGA firmware version so we know which implementation of acquisition delay 
                // to install
                final Protocol protocol = this.protocols.get(0);
                // This FPGA feature is built only for this register read and is never added to the
                // module.
                final FPGAFeature fpga = new FPGAFeatureImpl( mainModule, synchObject );
                final int version = fpga.readFPGARegister( protocol, bus, (byte)0x04 );
                // Takes the upper nibble of the high byte of the low 16 bits. For example,
                // register value 0x3105 gives low word 0x3105, high byte 0x31, and 0x31 >> 4 = 3,
                // so the else branch runs. A value of 0x2A00 gives 0x2A >> 4 = 2, which takes the
                // first branch.
                final int majorVersion = (ByteRoutines.getHighByte( ByteRoutines.getLowWord(version) ))>>4;
                if( majorVersion < 3 ) {
                    // FPGA major versions below 3 use the stock acquisition-delay implementation.
                    mainModule.addFeature( new AcquisitionDelayFeatureImpl_FPGA(mainModule, synchObject), CleanupPolicy.REMOVE );
                } else {
                    // Anonymous subclass whose only change is overriding `initializeLimits` to fix
                    // `countsPerMicroseconds` at 2 for FPGA major version 3 and above.
                    mainModule.addFeature( new AcquisitionDelayFeatureImpl_FPGA(mainModule, synchObject) {
                        // NOTE:  FPGA firmware versions 3.0 and above need an additional multiplier in the
                        // per microsecond count for acquisition delay
                        protected void initializeLimits() {
                            this.countsPerMicroseconds = 2;
                        }}, CleanupPolicy.REMOVE );
                }
            } catch( FeatureException fe ) {
                // Returns before `super.initialize` runs, so the base class does no initialization
                // for this bus.
                return( false );
            }
            
            // Set before delegating to the base class, so a call that re-enters on the same thread
            // sees the device as initialized.
            this.initialized = true;
            
            return( super.initialize(bus) );
        }
    }
    
    @Override
    public synchronized boolean finalize( Bus bus ) {
        // Clearing the flag first means the next `initialize` reads the FPGA version again and
        // adds a new acquisition-delay feature.
        this.initialized = false;
        return( super.finalize(bus) );
    }
    
    @Override
    public HR2000Plus createNewInstance() {
        // Each new instance runs the full constructor, so it gets its own module, feature objects
        // and protocol helpers, with no shared state.
        return( new HR2000Plus() );
    }

    @Override
    public ProtocolFamily getSupportedProtocol( FeatureFamily featureFamily, BusFamily busFamily ) {
        // Every feature family on every bus family maps to the OOI protocol; both arguments are
        // ignored.
        return( ProtocolFamilies.OOI_PROTOCOL );
    }
    
    /**
     * Provide the path to the relevant icon for this device.
     * 
     * @return path to icon
     */
    @Override
    public String getIconResourcePath(int location) {
        // The directory part of the icon path comes from the bundle key `PATH_DEVICE_ICONS`.
        final String path = BundleReader.getMessage( HR2000Plus.class, "PATH_DEVICE_ICONS" );
        
        final String iconName;
        // Only `location` 0 selects the "HR2000+" icon key; any other value, negative ones
        // included, selects "HR2000+M".
        if (location == 0) {
            iconName = BundleReader.getMessage( HR2000Plus.class, "HR2000+");
        } else {
            iconName = BundleReader.getMessage( HR2000Plus.class, "HR2000+M");
        }

        // The two bundle strings are joined with no separator added, so any separator must be part
        // of the path value.
        return path+iconName;
    }
}
