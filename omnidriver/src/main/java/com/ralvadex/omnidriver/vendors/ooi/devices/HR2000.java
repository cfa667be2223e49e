/*
 * Defines the HR2000 device model. The constructor registers its USB bus, the OOI protocol and one
 * "Main" module, then attaches EEPROM calibration features, a spectrometer feature handed the
 * wavelength coefficients, and serial number, bench, firmware, strobe-lamp, I2C and
 * decouple-correction features. It extends DeviceImpl directly and keeps the inherited initialize
 * and finalize, with no attach guard of its own. The remaining methods report the protocol family,
 * clone the device and build icon paths.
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
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.HR2000USB;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.NonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.StrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.HR2000SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyI2CProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class HR2000
    extends DeviceImpl {

	/**
	 * Each count is handed once to the matching EEPROM-slot feature constructor. The values match
	 * those in FlameNIR but are declared separately, so editing one class leaves the other
	 * unchanged.
	 */
	protected static final int WAVELENGTH_COEFF_COUNT = 4;
    protected static final int STRAY_COEFF_COUNT = 2;	
    protected static final int NONLINEARITY_COEFF_COUNT = 8;

	/**
	 * Builds every feature eagerly, so each instance, including those from createNewInstance, owns
	 * separate bus, protocol and feature objects that all share the inherited synchObject.
	 */
	public HR2000() {

		name = "HR2000";
								
		//create and setup Buses	
		buses.add(new HR2000USB());

		protocols.add(new OOIProtocol());

		// Define the AbstractModule
		ModuleImpl moduleDescriptor =
			new ModuleImpl(this,
				0,
				"Main",
				"Main");

        // The module is registered before features are attached. Each feature below takes
        // moduleDescriptor as its owner and is added with CleanupPolicy.KEEP.
        addModule(moduleDescriptor, CleanupPolicy.KEEP);


		//create Features and assign to Module
		
		WavelengthEEPROMSlotFeature wlCoeffsFeature =
			new WavelengthEEPROMSlotFeature(moduleDescriptor,
				synchObject,
				(new ProtocolHelper[] { new OOILegacyEEPROMProtocol()}),
				WAVELENGTH_COEFF_COUNT
			);

		moduleDescriptor.addFeature(wlCoeffsFeature,
                                    CleanupPolicy.KEEP);

		// Must follow wlCoeffsFeature because it takes that feature as an argument. No autonulling
		// feature is passed here, unlike the FlameNIR spectrometer feature.
		SpectrometerFeature spectrometerFeature = 

			new HR2000SpectrometerFeature(moduleDescriptor, 
				synchObject,
				true,
				wlCoeffsFeature);

		moduleDescriptor.addFeature(spectrometerFeature, CleanupPolicy.KEEP);
		moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometerFeature);
			
		// The serial number, bench and calibration-slot features each receive their own new
		// OOILegacyEEPROMProtocol instance rather than one shared helper.
		SerialNumberFeature snFeat = new SerialNumberEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
		moduleDescriptor.addFeature(snFeat, CleanupPolicy.KEEP);
	    moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), snFeat);

        BenchFeature benchFeature = new BenchFeatureImpl_EEPROM(
            moduleDescriptor, 
            synchObject,
            (new ProtocolHelper[] { new OOILegacyEEPROMProtocol()} )
            );

        moduleDescriptor.addFeature(benchFeature, CleanupPolicy.KEEP);       
        moduleDescriptor.addPropertyProvider( BundleReader.getMessage(BenchFeature.class,"TXT_BenchProperty"), benchFeature);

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

        // Only this firmware feature is registered, so a single provider sits under the
        // TXT_FirmwareProperty label.
        FirmwareVersionFeature firmVers = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor,
                                                                                        synchObject);

        moduleDescriptor.addFeature(firmVers,
                                    CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class,"TXT_FirmwareProperty"),
                                             firmVers);

        moduleDescriptor.addFeature(new StrobeLampFeatureImpl(moduleDescriptor,
                                                              synchObject,
                                                              (new ProtocolHelper[] { new OOIStrobeLampProtocol()}
                                                              )), CleanupPolicy.KEEP);
		
				
		I2CFeatureImpl_Legacy i2cFeat = new I2CFeatureImpl_Legacy(moduleDescriptor,
			synchObject,
			(new ProtocolHelper[] { new OOILegacyI2CProtocol()})
		);//i2c driver

		moduleDescriptor.addFeature(i2cFeat, CleanupPolicy.KEEP);

		// Built with an empty protocol-helper array, so this feature is given no protocol helper.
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
	 *  Creates a new instance of the same class type.
	 * 
	 *  @return A new instance of the same class type.
	 */
	public HR2000 createNewInstance() {

		// The declared return type is HR2000 rather than the base type, so callers holding an
		// HR2000 get the copy without a cast. The copy is fully rebuilt by the constructor and is
		// unattached.
		return new HR2000();
	}

	public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
			
		// Both arguments are ignored, and every feature and bus pairing maps to OOI_PROTOCOL.
		return ProtocolFamilies.OOI_PROTOCOL;
	}
    public String getIconResourcePath(int location) {
        String path = BundleReader.getMessage(HR2000.class,"PATH_DEVICE_ICONS");
        String iconName = null;
        // Location 0 selects the HR2000 bundle entry, and any other value selects HR2000M. For
        // example, location 1 yields the PATH_DEVICE_ICONS string followed directly by the HR2000M
        // string, with no separator added.
        if(location == 0) {
            iconName = BundleReader.getMessage(HR2000.class,"HR2000");
        }
        else {
            iconName = BundleReader.getMessage(HR2000.class,"HR2000M");
        }
            
        
        return path+iconName;        
    }    
}
