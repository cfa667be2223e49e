package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.USB650USB;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.BadPixelEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.NonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.StrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.LegacyInterpolatedSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * The implementation of the USB650 device.
 *
 */
public class USB650 extends PlugInSupportingDevice
{
    /* 
     **************************************************************************
                CONSTANTS
     **************************************************************************
     */

    /* the number of pixels in the USB650 */
    protected static final int NUMBER_OF_PIXELS = 651;

    /* the number of wavelength calibration coefficients */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;

    /* the number of stray light calibration coefficients */
    protected static final int STRAY_COEFF_COUNT = 2;

    /* the number of nonlinearity calibration coefficients */
    protected static final int NONLINEARITY_COEFF_COUNT = 8;


    /* 
     **************************************************************************
                CONSTRUCTOR
     **************************************************************************
     */

    /**
     * Default (and only) constructor. 
     */
    public USB650() 
    {
        // set the device name
        name = "USB650";

        // the supported bus
        buses.add(new USB650USB());

        // the supported protocol
        protocols.add(new OOIProtocol());

        // then we add all the modules supported by this device
        //******************************************************************

        //----------------------------------------------------------
        // Main Module (child of device)
        //  - contains all the features
        //----------------------------------------------------------
        ModuleImpl moduleDescriptor;
        // Every feature below is created with this module as its parent and receives the device's
        // synchObject, so the module has to exist before any of them.
        moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");

        // add it to this device
        this.addModule(moduleDescriptor, CleanupPolicy.KEEP);
        
        // add wavelength coeffs
        WavelengthEEPROMSlotFeature wlCoeffsFeature = 
            new WavelengthEEPROMSlotFeature(
                moduleDescriptor, this.synchObject,
                new ProtocolHelper[]{
                    new OOILegacyEEPROMProtocol()},
                WAVELENGTH_COEFF_COUNT);
        // This same instance is also handed to the spectrometer below, so it has to be created
        // first and must not be replaced separately from it.
        moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);
        
        // create bad pixel removal (used by the spectrometer)
        BadPixelRemovalFeature badPixelRemovalFeature = 
            new BadPixelEEPROMSlotFeature(
                moduleDescriptor, this.synchObject,
                new ProtocolHelper[]{
                    new OOILegacyEEPROMProtocol()});

        // add spectrometer with interpolation built in
        SpectrometerFeature spectrometer = 
            new LegacyInterpolatedSpectrometerFeature(
                moduleDescriptor, 
                this.synchObject,
                NUMBER_OF_PIXELS,
                badPixelRemovalFeature,
                true,
                wlCoeffsFeature); 
        // The bad pixel feature is added to the module as well, so its indices are read when the
        // module initializes. NUMBER_OF_PIXELS (651) sets the pixel count the spectrometer is
        // built with.
        moduleDescriptor.addFeature(badPixelRemovalFeature, CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);

        // add property provider
        moduleDescriptor.addPropertyProvider(

            // the name should be the feature interface class name
            BundleReader.getMessage(
                SpectrometerFeature.class, "TXT_SpectrometerProperty"),

            // the class that implements the feature
            spectrometer);


        // add SerialNumberEEPROMSlotFeature
        SerialNumberFeature serialNumber = new 
            SerialNumberEEPROMSlotFeature(
                moduleDescriptor, this.synchObject,
                new ProtocolHelper[]{
                    new OOILegacyEEPROMProtocol()});
        // Serial number is read from an EEPROM slot through the legacy EEPROM protocol, the same
        // helper type used by the calibration slots.
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        // The property name comes from the bundle keyed by the feature interface class, not by the
        // implementing class.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(
                SerialNumberFeature.class, "TXT_SerialNumberProperty"),
            serialNumber);

        // add BenchFeatureImpl_EEPROM
        BenchFeature bench = new BenchFeatureImpl_EEPROM(
                moduleDescriptor, 
                this.synchObject,
                new ProtocolHelper[]{
                    new OOILegacyEEPROMProtocol()});
        // The bench feature reads its data through the legacy EEPROM protocol, like the other slot
        // features.
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        // This registers the bench feature under the bench property name from the resource bundle.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(
                BenchFeature.class, "TXT_BenchProperty"),
            bench);

        // add NonlinearityCorrection
        moduleDescriptor.addFeature(
            new NonLinearityEEPROMSlotFeature(
                moduleDescriptor, this.synchObject,
                new ProtocolHelper[]{
                    new OOILegacyEEPROMProtocol()},
                NONLINEARITY_COEFF_COUNT),
            CleanupPolicy.KEEP);

        // add StrayLight
        moduleDescriptor.addFeature(
            new StrayLightEEPROMSlotFeature(
                moduleDescriptor, this.synchObject,
                new ProtocolHelper[]{
                    new OOILegacyEEPROMProtocol()},
                STRAY_COEFF_COUNT),
            CleanupPolicy.KEEP);

        // add Firmware (Cypress) Version   
        FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(
                moduleDescriptor, this.synchObject);
        // Unlike the other features, this one is built without a protocol helper array.
        moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);
        // This registers the Cypress firmware version under the firmware property name from the
        // resource bundle.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
            cypressVersion);

        // add strobe lamp
        moduleDescriptor.addFeature(
            new StrobeLampFeatureImpl(
                moduleDescriptor,
                this.synchObject,
                new ProtocolHelper[] {
                    new OOIStrobeLampProtocol()}),
            CleanupPolicy.KEEP);

        // add decouple feature
        moduleDescriptor.addFeature(
            new DecoupleCorrectionFeatureImpl(
                moduleDescriptor, this.synchObject, new ProtocolHelper[0]),
            CleanupPolicy.KEEP);

        //******************************************************************
                
    } // end constructor


    /**
     * Returns a new instance of the device.
     */
    @Override
    public USB650 createNewInstance() 
    {
        // Runs the full constructor again, so the copy gets its own bus, protocol, module and
        // feature objects and shares none with this instance.
        return new USB650();
    }


    /**
     * Returns the protocol best used by this device.
     */
    @Override
    public ProtocolFamily getSupportedProtocol(
        FeatureFamily featureFamily, BusFamily busFamily) 
    {
        // Both arguments are ignored. Every feature and bus maps to the OOI protocol, the only one
        // added in the constructor.
        return ProtocolFamilies.OOI_PROTOCOL;
    }


    /**
     * Get the resource path of the icon.
     */
    @Override
    public String getIconResourcePath(int location)
    {
        String path, iconName;

        // The directory and the file name are separate bundle entries.
        path = BundleReader.getMessage(USB650.class, "PATH_DEVICE_ICONS");

        // Only location 0 selects the plain icon. Every other value, including negatives, falls
        // through to the "USB650M" entry.
        if (location == 0) {
            iconName = BundleReader.getMessage(USB650.class, "USB650");
        } else {
            iconName = BundleReader.getMessage(USB650.class, "USB650M");
        }

        // The two strings are joined directly with no separator, so the path entry must already
        // end with one if it is needed.
        return path + iconName;
    }
}
