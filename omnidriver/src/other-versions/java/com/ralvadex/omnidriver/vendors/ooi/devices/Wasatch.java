/*
 * Abstract base that builds the main module and the features shared by its subclasses: Ocean
 * Binary Protocol support, a serial number of up to 16 bytes, host-interface and FPGA firmware
 * versions, 8 nonlinearity coefficients and 2 stray-light coefficients. Subclass constructors run
 * after this one and append their own features to the same protected moduleDescriptor. The
 * initialized flag is set by subclass initialize methods and cleared by finalize, so a finalize
 * followed by initialize repeats any bus probing. getSupportedProtocol gives Ocean Binary Protocol
 * for every feature and bus pair.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.DeviceImpl;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.nonlinearity.NonlinearityFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.straylight.StrayLightFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_HostInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPFPGAVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPHostInterfaceVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPNonlinearityCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSerialNumberProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPStrayLightCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OceanBinaryProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * All Wasatch electronics extend this. It sets up the features common to these devices.
 */
public abstract class Wasatch extends DeviceImpl
{
  
  protected static final int STRAY_LIGHT_COEFF_COUNT = 2;
  protected static final int NONLINEARITY_COEFF_COUNT = 8;    
  private static final int MAXIMUM_SERIAL_NUMBER_BYTES= 16; // maximum length of serial number in bytes

  /**
   * Assigned in the constructor before any subclass constructor body runs, so subclasses can add
   * features to it directly.
   */
  protected ModuleImpl moduleDescriptor=null;
  /**
   * Shared with subclass initialize methods, which return early while it is true.
   */
  protected boolean initialized = false;

  public Wasatch(){
    name="WasatchGeneric";
    protocols.add(new OceanBinaryProtocol());

    moduleDescriptor=new ModuleImpl(this, 0, "Main", "Main");
    addModule(moduleDescriptor, CleanupPolicy.KEEP);

    // The helper is given the 16-byte limit, which caps the serial number length read over the
    // protocol.
    SerialNumberFeature serialNumberFeature = new SerialNumberImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{new OBPSerialNumberProtocol(MAXIMUM_SERIAL_NUMBER_BYTES)});
    moduleDescriptor.addFeature(serialNumberFeature, CleanupPolicy.KEEP);
    moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumberFeature);

    FirmwareVersionFeature firmwareVersion= new FirmwareVersionFeatureImpl_HostInterface(moduleDescriptor, synchObject,
        new ProtocolHelper[]{new OBPHostInterfaceVersionProtocol()});
    moduleDescriptor.addFeature(firmwareVersion, CleanupPolicy.KEEP);
    // The host-interface and FPGA version features both register under the same
    // TXT_FirmwareProperty key.
    moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class,
        "TXT_FirmwareProperty"), firmwareVersion);

    FirmwareVersionFeature fpgaVersion = new FirmwareVersionFeatureImpl_FPGA(moduleDescriptor, synchObject,
        new ProtocolHelper[]{new OBPFPGAVersionProtocol()});
    moduleDescriptor.addFeature(fpgaVersion, CleanupPolicy.KEEP);
    moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class,
        "TXT_FirmwareProperty"), fpgaVersion);

    NonlinearityFeatureImpl nlFeature = new NonlinearityFeatureImpl(
        moduleDescriptor,
        synchObject,
        new ProtocolHelper[]{new OBPNonlinearityCoefficientProtocol(NONLINEARITY_COEFF_COUNT)});
    moduleDescriptor.addFeature(nlFeature, CleanupPolicy.KEEP);

    StrayLightFeatureImpl slFeature = new StrayLightFeatureImpl(
        moduleDescriptor,
        synchObject,
        new ProtocolHelper[]{new OBPStrayLightCoefficientProtocol(STRAY_LIGHT_COEFF_COUNT)});
    moduleDescriptor.addFeature(slFeature, CleanupPolicy.KEEP);
  }

  /**
   * This is an overload taking a Bus, not Object.finalize(); it is synchronized like initialize so
   * the flag reset cannot interleave with an initialization in progress.
   */
  public synchronized boolean finalize(Bus bus) {
    initialized = false;
    return super.finalize(bus);
  }

  /**
   * Only the Ocean Binary Protocol is supported.
   */
  public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
    // Both arguments are ignored; every feature on every bus maps to the Ocean Binary Protocol
    // registered in the constructor.
    return ProtocolFamilies.OCEAN_BINARY_PROTOCOL;
  }
}
