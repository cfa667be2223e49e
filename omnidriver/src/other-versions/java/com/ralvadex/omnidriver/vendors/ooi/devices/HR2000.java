/*
 * Defines a device whose constructor fully assembles it. It adds one USB bus, the OOI protocol and
 * a single module named Main at index 0. That module holds EEPROM-backed calibration,
 * serial-number and bench features, the spectrometer, the Cypress firmware-version reader, a
 * strobe lamp and an I2C channel. Every feature and the module use CleanupPolicy.KEEP and share
 * the device's synchObject. Four features are also registered as property providers under names
 * read from resource bundles, and the remaining methods only return a new instance, the protocol
 * family or icon paths.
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

public class HR2000 extends DeviceImpl {
        
    /**
     * These counts are passed to the wavelength, stray-light and nonlinearity EEPROM slot feature
     * constructors below.
     */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;
    protected static final int STRAY_COEFF_COUNT = 2;
    protected static final int NONLINEARITY_COEFF_COUNT = 8;
    
    public HR2000() {
        this.name = "HR2000";
    
        //device buses and protocols
        buses.add(new HR2000USB());
                
        // This is the only protocol added here, and getSupportedProtocol always names the OOI
        // family.
        protocols.add(new OOIProtocol());
        
        //device features
        ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        // The module is registered with the device before any feature is added, and features go
        // into the same module object afterwards.
        addModule(moduleDescriptor, CleanupPolicy.KEEP);
        
        // Built first because the spectrometer feature below takes it as a constructor argument.
        WavelengthEEPROMSlotFeature wlCoeffsFeature = new WavelengthEEPROMSlotFeature(moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] {
                new OOILegacyEEPROMProtocol()
            }, WAVELENGTH_COEFF_COUNT);
        
        moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);
        // The spectrometer receives the wavelength slot feature built above, tying it to those
        // stored coefficients.
        SpectrometerFeature spectrometer = new HR2000SpectrometerFeature(moduleDescriptor, this.synchObject, 
            true, 
            wlCoeffsFeature);
        
        moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);       
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);

        // Each EEPROM-backed feature gets its own OOILegacyEEPROMProtocol instance rather than
        // sharing one.
        SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature(moduleDescriptor, this.synchObject,
            new ProtocolHelper[] {
                new OOILegacyEEPROMProtocol()
            });
                        
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumber);

        BenchFeature bench = new BenchFeatureImpl_EEPROM(moduleDescriptor, this.synchObject,
            new ProtocolHelper[] {
                new OOILegacyEEPROMProtocol()
            });
        
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"), bench);

        // The nonlinearity and stray-light slots are added only as features, with no
        // property-provider names.
        moduleDescriptor.addFeature(new NonLinearityEEPROMSlotFeature(moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] 
            {
                new OOILegacyEEPROMProtocol()
            }, NONLINEARITY_COEFF_COUNT), CleanupPolicy.KEEP); 
        moduleDescriptor.addFeature(new StrayLightEEPROMSlotFeature(moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] 
            {
                new OOILegacyEEPROMProtocol()
            }, STRAY_COEFF_COUNT), CleanupPolicy.KEEP); 

        // Unlike the other features here, the firmware-version reader is built without a
        // ProtocolHelper array.
        FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor, synchObject);
        moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), cypressVersion); 

        // The strobe lamp and the I2C channel are likewise registered only as features, with no
        // property-provider names.
        moduleDescriptor.addFeature(new StrobeLampFeatureImpl(moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] 
            {
                new OOIStrobeLampProtocol(), 
            }), CleanupPolicy.KEEP);
        
        
        moduleDescriptor.addFeature(new I2CFeatureImpl_Legacy(moduleDescriptor, this.synchObject, 
            new ProtocolHelper[] 
            {
                new OOILegacyI2CProtocol(), 
            }), CleanupPolicy.KEEP);
        
    }
    /**
     * Returns a freshly built HR2000 with its own bus, protocol and module, narrowing the return
     * type to HR2000.
     */
    @Override
    public HR2000 createNewInstance() 
    {
        return new HR2000();      
    }

    @Override
    public ProtocolFamily getSupportedProtocol(
            FeatureFamily featureFamily,
            BusFamily busFamily)
    {
        // The requested feature and bus families are ignored; every query gets the OOI family.
        return ProtocolFamilies.OOI_PROTOCOL;
    }

    @Override
    public String getIconResourcePath(int location) {
        
        String path = BundleReader.getMessage(HR2000.class, "PATH_DEVICE_ICONS");
        String iconName;
        // Location 0 selects the HR2000 icon; any other value selects HR2000M.
        if(location == 0) 
            iconName = BundleReader.getMessage(HR2000.class, "HR2000");
        else /*location == 1*/ 
            iconName = BundleReader.getMessage(HR2000.class, "HR2000M");
        return path + iconName;
    }           

}
