/*
 * Defines the device model named "NIR128B" for the driver framework. The constructor registers a
 * USB bus, the OOI protocol and a single "Main" module, then attaches features for EEPROM
 * calibration slots, the spectrometer, firmware versions, strobes, GPIO, I2C, SPI, status LED and
 * board temperature. The wavelength and autonulling features are built first because the
 * spectrometer feature is handed both. Attaching goes through initialize, which under synchObject
 * sets program-attach and calls the parent initialize once, and finalize clears that guard. The
 * remaining methods answer framework queries for cloning, protocol choice and icon paths.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.FlameNirUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.SPIFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_FPGA_32bit;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.AutonullingEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.NonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.StrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.highgainmode.HighGainModeFeatureImpl_Flame;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AutonullingConfigurationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.FlameNIRSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.status.LEDStatusFeatureFlame;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BoardTemperatureFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILedStatusProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyBoardTemperatureProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyI2CProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacySPIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class FlameNIR
    extends FlamePlugInSupportingDevice {

	/**
	 * Each count is passed once, to the constructor of the matching feature below, so changing a
	 * value here changes only how that one feature is built for this model.
	 */
	protected static final int WAVELENGTH_COEFF_COUNT = 4;
    protected static final int STRAY_COEFF_COUNT = 2;	
    protected static final int NONLINEARITY_COEFF_COUNT = 8;
    protected static final int GPIO_COUNT = 8;

    /**
     * Unlike the other EEPROM-slot features in this constructor, which take a coefficient count or
     * nothing, the autonulling feature is given an explicit slot number.
     */
    protected static final int AUTONULLING_CONFIG_EEPROM_SLOT = 17; // EEPROM slot holding the autonulling configuration
    
	/**
	 * Guards initialize so setProgramAttach and super.initialize run once per attach. Finalize
	 * or a failed initialize sets it back to false.
	 */
	private boolean initialized = false;

	/**
	 * Builds the full feature set eagerly, so every instance, including those from
	 * createNewInstance, owns its own bus, protocol and feature objects.
	 */
	public FlameNIR() {

		name = "NIR128B";
								
		//create and setup Buses	
		buses.add(new FlameNirUSB());

		protocols.add(new OOIProtocol());

		// Define the AbstractModule
		ModuleImpl moduleDescriptor =
			new ModuleImpl(this,
				0,
				"Main",
				"Main");

        // The module is registered with the device before any feature is attached to it. Every
        // feature below gets moduleDescriptor as its owner and the inherited synchObject, the same
        // object that initialize locks.
        addModule(moduleDescriptor, CleanupPolicy.KEEP);


		//create Features and assign to Module
		
		WavelengthEEPROMSlotFeature wlCoeffsFeature =
			new WavelengthEEPROMSlotFeature(moduleDescriptor,
				synchObject,
				(new ProtocolHelper[] { new OOILegacyEEPROMProtocol()}),
				WAVELENGTH_COEFF_COUNT
			);

		// Every feature in this constructor is added with CleanupPolicy.KEEP, and each
		// EEPROM-backed feature gets its own new OOILegacyEEPROMProtocol instance rather than a
		// shared one.
		moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);
        
        AutonullingConfigurationFeature autonullingFeat = new AutonullingEEPROMSlotFeature(moduleDescriptor,
            synchObject,
            (new ProtocolHelper[] { new OOILegacyEEPROMProtocol()}),
            AUTONULLING_CONFIG_EEPROM_SLOT
        );

		moduleDescriptor.addFeature(autonullingFeat, CleanupPolicy.KEEP);


		// Must come after wlCoeffsFeature and autonullingFeat, because both are passed in as
		// constructor arguments.
		SpectrometerFeature spectrometerFeature = 
			new FlameNIRSpectrometerFeature(moduleDescriptor, 
				synchObject,
				true,
				wlCoeffsFeature,
                autonullingFeat
				);

		moduleDescriptor.addFeature(spectrometerFeature, CleanupPolicy.KEEP);
		// The property label is read from the resource bundle under SpectrometerFeature, so the
		// displayed name is changed in the bundle, not in this class.
		moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometerFeature);
			
		SerialNumberFeature snFeat = new SerialNumberEEPROMSlotFeature(moduleDescriptor, synchObject,new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
		moduleDescriptor.addFeature(snFeat, CleanupPolicy.KEEP);
	    moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), snFeat);

        BenchFeature benchFeature = new BenchFeatureImpl_EEPROM(
            moduleDescriptor, 
            synchObject,
            (new ProtocolHelper[] { new OOILegacyEEPROMProtocol()} )
            );

        moduleDescriptor.addFeature(benchFeature, CleanupPolicy.KEEP);       
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class,"TXT_BenchProperty"),benchFeature);

        NonLinearityEEPROMSlotFeature tFeat =new NonLinearityEEPROMSlotFeature(moduleDescriptor,
			synchObject,
			(new ProtocolHelper[] { new OOILegacyEEPROMProtocol()}),
			NONLINEARITY_COEFF_COUNT
		);

		moduleDescriptor.addFeature(tFeat, CleanupPolicy.KEEP);

		StrayLightEEPROMSlotFeature strayFeat =new StrayLightEEPROMSlotFeature(moduleDescriptor,
			synchObject,
			(new ProtocolHelper[] { new OOILegacyEEPROMProtocol()}),
			STRAY_COEFF_COUNT
		);

		moduleDescriptor.addFeature(strayFeat, CleanupPolicy.KEEP);

        FirmwareVersionFeature firmVers = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor,
                                                                                        synchObject);
        moduleDescriptor.addFeature(firmVers,
                                    CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class,"TXT_FirmwareProperty"),
                                             firmVers);
        // A second firmware feature is registered, and it is added as a property provider under
        // the same TXT_FirmwareProperty label as firmVers above.
        FirmwareVersionFeature fpgaVers = new FirmwareVersionFeatureImpl_FPGAFeature(moduleDescriptor,
                                                                                     synchObject);
        moduleDescriptor.addFeature(fpgaVers,
                                    CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class,"TXT_FirmwareProperty"),
                                             fpgaVers);

        moduleDescriptor.addFeature(new StrobeLampFeatureImpl(moduleDescriptor,
                                                              synchObject,
                                                              (new ProtocolHelper[] { new OOIStrobeLampProtocol()}
                                                              )), CleanupPolicy.KEEP);
		
				
		I2CFeatureImpl_Legacy i2cFeat = new I2CFeatureImpl_Legacy(moduleDescriptor,
			synchObject,
			(new ProtocolHelper[] { new OOILegacyI2CProtocol()})
		);//i2c driver

		moduleDescriptor.addFeature(i2cFeat, CleanupPolicy.KEEP);


		SPIFeatureImpl_Legacy spiFeat = new SPIFeatureImpl_Legacy(moduleDescriptor,

			synchObject,

			(new ProtocolHelper[] { new OOILegacySPIProtocol()}));//SPI driver

		moduleDescriptor.addFeature(spiFeat, CleanupPolicy.KEEP);
        
        moduleDescriptor.addFeature(
            new LEDStatusFeatureFlame(moduleDescriptor, synchObject,
            (new ProtocolHelper[] { new OOILedStatusProtocol()})),
            CleanupPolicy.KEEP);

        moduleDescriptor.addFeature(
            new BoardTemperatureFeatureImpl(moduleDescriptor,
            synchObject,
            (new ProtocolHelper[] { new OOILegacyBoardTemperatureProtocol(1)}) //read internal temperature
            ), 
            CleanupPolicy.KEEP
        );

		moduleDescriptor.addFeature(
			new GPIOFeatureImpl_FPGA(
				moduleDescriptor,
				synchObject,
				GPIO_COUNT
			),
			CleanupPolicy.KEEP
		);

		moduleDescriptor.addFeature(
			new HighGainModeFeatureImpl_Flame(
				moduleDescriptor, 
				synchObject
			), 
			CleanupPolicy.KEEP
		);

		moduleDescriptor.addFeature(
			new SingleStrobeFeatureImpl_FPGA(
				moduleDescriptor, 
				synchObject
			),
			CleanupPolicy.KEEP
		);

		moduleDescriptor.addFeature(
			new ContinuousStrobeFeatureImpl_FPGA_32bit(
				moduleDescriptor, 
				synchObject
			),
			CleanupPolicy.KEEP
		);

		// The anonymous subclass overrides initializeLimits and does not call the parent version,
		// so countsPerMicroseconds is fixed at 2 and no other limit setup from the base class
		// runs.
		moduleDescriptor.addFeature (
			new AcquisitionDelayFeatureImpl_FPGA(moduleDescriptor, synchObject) {
			
				protected void initializeLimits() {
					countsPerMicroseconds = 2;
				}
			},
			CleanupPolicy.KEEP
		);

		// Built with an empty protocol-helper array, so this feature is given no protocol helper
		// at all.
		moduleDescriptor.addFeature(
			new DecoupleCorrectionFeatureImpl(
				moduleDescriptor, 
				synchObject,
				(new ProtocolHelper[] {  })
			),
			CleanupPolicy.KEEP
		);
	}

	/**
	 * This method initializes the device on the given bus.
	 *
	 * @return true if the device is initialized
	 */
	public boolean initialize(Bus bus) {

		// Locks synchObject, the object shared with every feature, rather than the device
		// instance.
		synchronized(synchObject) {
			if(true == initialized) {
				return true;	// If Already initialized, abort operation
			}
			// The flag is set before the parent call. A nested initialize on the same thread
			// re-enters the lock and returns true at once instead of repeating the attach.
			initialized = true;
			// Set the attach to program state.
			setProgramAttach(true);
			boolean result = super.initialize(bus);
			// Storing the result means a failed attach leaves the flag false, so a later
			// initialize tries the whole sequence again.
			initialized = result;
			return result;
		}
	}

	/**
	 * This method cleans up device by clearing any in-memory buffers, pausing
	 * the acquisitions, stopping any threads, and shutting down any secondary
	 * processes spawned during the normal course of processing.
	 * @param bus The bus this device is connected.
	 */
	public synchronized boolean finalize(Bus bus) {

		// Clearing the guard makes the next initialize run setProgramAttach and the parent
		// initialize again. This method locks the device instance, whereas initialize locks
		// synchObject.
		initialized = false;

		return super.finalize(bus);
	}



	/**
	 *  Creates a new instance of the same class type.
	 * 
	 *  @return A new instance of the same class type.
	 */
	public Device createNewInstance() {

		// Returns a fresh, unattached device whose features are all rebuilt by the constructor
		// above. No state is taken from this instance.
		return new FlameNIR();
	}

	public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
	
		
	
		// Both arguments are ignored, so every feature and bus pairing maps to OOI_PROTOCOL.
		return ProtocolFamilies.OOI_PROTOCOL;
	}
    public String getIconResourcePath(int location) {
        String path = BundleReader.getMessage(FlameNIR.class,"PATH_DEVICE_ICONS");
        String iconName = null;
        // Location 0 selects the FLAME_NIR bundle entry, and any other value, negatives included,
        // selects FLAME_1M. For example, location 2 yields the PATH_DEVICE_ICONS string followed
        // directly by the FLAME_1M string.
        if(location == 0) {
            iconName = BundleReader.getMessage(FlameNIR.class,"FLAME_NIR");
        }
        else {
            iconName = BundleReader.getMessage(FlameNIR.class,"FLAME_1M");
        }
            
        
        // The two bundle strings are joined with no separator, so any path delimiter must already
        // be part of the PATH_DEVICE_ICONS entry.
        return path+iconName;        
    }    
}
