/*
 * Builds a device that uses only the legacy OOI protocol: one main module holding calibration
 * features read from EEPROM slots (wavelength, bad pixel, serial number, bench, nonlinearity,
 * stray light), plus a spectrometer, a firmware version feature and a strobe lamp. Every feature
 * is added at construction with KEEP cleanup; nothing is probed at initialization here. The
 * wavelength and bad-pixel features are passed into the spectrometer, which reads its calibration
 * through them. getSupportedProtocol answers OOI_PROTOCOL for every feature and bus pair, matching
 * the single protocol registered in the constructor.
 */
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
 * The USB650 OEM Spectrometer.
 */
public class USB650 extends PlugInSupportingDevice {

  /**
   * Pixel count handed to the spectrometer feature; changing it changes the spectrum length that
   * feature is built for.
   */
  protected static final int NUMBER_OF_PIXELS = 651;
  protected static final int WAVELENGTH_COEFF_COUNT = 4;
  protected static final int STRAY_COEFF_COUNT = 2;
  protected static final int NONLINEARITY_COEFF_COUNT = 8;

  public USB650(){
    name="USB650";
    buses.add(new USB650USB());
    // Registers the protocol that getSupportedProtocol names for every request.
    protocols.add(new OOIProtocol());

    // The module is a local variable here, unlike Wasatch's protected field, so subclasses cannot
    // reach it by name.
    ModuleImpl moduleDescriptor=new ModuleImpl(this, 0, "Main", "Main");
    addModule(moduleDescriptor, CleanupPolicy.KEEP);

    // Each EEPROM-backed feature gets its own OOILegacyEEPROMProtocol helper instance rather than
    // sharing one.
    WavelengthEEPROMSlotFeature  wlCoeffsFeature= new WavelengthEEPROMSlotFeature(moduleDescriptor,
        synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT);
    moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);

    // The bad-pixel feature is not added to the module; it is reachable only through the
    // spectrometer that receives it.
    BadPixelRemovalFeature badPixelRemovalFeature=new BadPixelEEPROMSlotFeature(moduleDescriptor,
        synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
    // The spectrometer takes the 651-pixel count, the bad-pixel feature and the wavelength feature
    // registered above, so those must be built first.
    SpectrometerFeature spectrometer=new LegacyInterpolatedSpectrometerFeature(moduleDescriptor,
        synchObject, NUMBER_OF_PIXELS, badPixelRemovalFeature, true, wlCoeffsFeature);
    moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
    // Property keys come from localized bundle text; the serial number, bench and firmware
    // providers below follow the same pattern.
    moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);

    SerialNumberFeature serialNumber= new SerialNumberEEPROMSlotFeature(moduleDescriptor,
        synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
    moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
    moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class,
        "TXT_SerialNumberProperty"), serialNumber);

    BenchFeature bench= new BenchFeatureImpl_EEPROM(moduleDescriptor, synchObject,
        new ProtocolHelper[]{new OOILegacyEEPROMProtocol()});
    moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
    moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"), bench);

    // Eight nonlinearity coefficients are read from EEPROM, against two for stray light below.
    NonLinearityEEPROMSlotFeature nlFeature= new NonLinearityEEPROMSlotFeature(moduleDescriptor,
        synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, NONLINEARITY_COEFF_COUNT);
    moduleDescriptor.addFeature(nlFeature, CleanupPolicy.KEEP);

    StrayLightEEPROMSlotFeature slFeature = new StrayLightEEPROMSlotFeature(moduleDescriptor,
        synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, STRAY_COEFF_COUNT);
    moduleDescriptor.addFeature(slFeature, CleanupPolicy.KEEP);


    // Unlike the other features, this one is built without a protocol helper array.
    FirmwareVersionFeature cypressVersion= new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor, synchObject);

    moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);
    moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class,
        "TXT_FirmwareProperty"), cypressVersion);

    // The strobe lamp uses its own legacy strobe protocol helper and gets no property provider.
    StrobeLampFeatureImpl strobeLampFeature = new StrobeLampFeatureImpl(moduleDescriptor, synchObject,
        new ProtocolHelper[]{new OOIStrobeLampProtocol()});
    moduleDescriptor.addFeature(strobeLampFeature, CleanupPolicy.KEEP);
  }

  /**
   * Returns a separate device with its own module and feature instances, built by the full
   * constructor.
   */
  public USB650 createNewInstance()
  {
    return new USB650();
  }
  
  /**
   * Both arguments are ignored; the answer is the same for any feature or bus family.
   */
  public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily)
  {
    return ProtocolFamilies.OOI_PROTOCOL;
  }
  
  public String getIconResourcePath(int dipSwitch){
    String resourcePath=BundleReader.getMessage(USB650.class, "PATH_DEVICE_ICONS"); 
    String iconFileName=null;
    // A dipSwitch of 0 selects the USB650 icon key; any other value selects USB650M, and the
    // result is appended to the bundle's icon path.
    if(dipSwitch==0)
      iconFileName=BundleReader.getMessage(USB650.class, "USB650");
    else
    	iconFileName=BundleReader.getMessage(USB650.class, "USB650M");
    resourcePath+=iconFileName;
    return resourcePath;
  }
}
