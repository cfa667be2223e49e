/*
 * Defines an abstract base for a family of devices that talk the Ocean Binary protocol. The
 * constructor names the device, registers that protocol, and builds one main module at index 0. It
 * then fills the module with features: serial number, host-interface and FPGA firmware versions,
 * nonlinearity, stray light and decouple correction, each kept under CleanupPolicy.KEEP. Every
 * protocol-backed feature receives its own OBP helper object, and all features share the device's
 * synchObject. finalize resets the initialized flag before handing off to the superclass, and
 * getSupportedProtocol answers with the same family for every request.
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
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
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
 * A generic Wasatch device implementation.
 *
**/ 
public abstract class Wasatch extends DeviceImpl
{

    /* 
     **************************************************************************
                CONSTANTS
     **************************************************************************
    */

    /* the number of stray light calibration coefficients */
    protected static final int STRAY_LIGHT_COEFF_COUNT = 2;

    /* the number of nonlinearity calibration coefficients */
    protected static final int NONLINEARITY_COEFF_COUNT = 8;

    /* Maximum number of bytes for serial number */
    private static final int MAXIMUM_SERIAL_NUMBER_BYTES = 16;


    /* 
     **************************************************************************
                DATA MEMBERS
     **************************************************************************
     */

    /** the device's main module */
    protected ModuleImpl moduleDescriptor = null;
    /**
     * Flag cleared by finalize; nothing in this class sets it to true.
     */
    protected boolean initialized = false;


    /*
     **************************************************************************
        CONSTRUCTORS
     **************************************************************************
     */

    /**
     * Constructor. 
     */
    public Wasatch() 
    {
        // common to all Wasatch devices
        name = "WasatchGeneric";

        // Ocean Binary is the only protocol registered here, matching what getSupportedProtocol
        // returns for any feature and bus pair.
        protocols.add(new OceanBinaryProtocol());

        // create main module
        moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        // The module must be created and assigned before the features below, because each feature
        // constructor receives moduleDescriptor as its owner.
        addModule(moduleDescriptor, CleanupPolicy.KEEP);

        // add Serial Number   
        SerialNumberFeature serialNumber = new SerialNumberImpl(
                moduleDescriptor, 
                this.synchObject,
                new ProtocolHelper[]{
                    new OBPSerialNumberProtocol(MAXIMUM_SERIAL_NUMBER_BYTES)});
        // The serial number object is registered twice: once as a feature and once as a property
        // provider.
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        // The provider's name comes from the SerialNumberFeature resource bundle key, not from the
        // implementing class.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(
                SerialNumberFeature.class, "TXT_SerialNumberProperty"),
            serialNumber);


        // add Firmware (Host Interface) Version   
        FirmwareVersionFeature firmwareVersion = new FirmwareVersionFeatureImpl_HostInterface(
                moduleDescriptor, 
                this.synchObject,
                new ProtocolHelper[]{
                    new OBPHostInterfaceVersionProtocol()});
        // The helper limits nothing here; version reading is delegated to
        // OBPHostInterfaceVersionProtocol through the feature.
        moduleDescriptor.addFeature(firmwareVersion, CleanupPolicy.KEEP);
        // The host-interface version is published under the TXT_FirmwareProperty key of
        // FirmwareVersionFeature.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
            firmwareVersion);

        // add Firmware (FPGA) Version   
        FirmwareVersionFeature fpgaVersion = new FirmwareVersionFeatureImpl_FPGA(
                moduleDescriptor, 
                this.synchObject,
                new ProtocolHelper[]{
                    new OBPFPGAVersionProtocol()});
        // The FPGA version is a separate feature object from the host-interface version, with its
        // own protocol helper.
        moduleDescriptor.addFeature(fpgaVersion, CleanupPolicy.KEEP);
        // This provider is registered under the same TXT_FirmwareProperty name as the
        // host-interface version, so how addPropertyProvider handles a repeated name decides which
        // one a lookup by that name finds.
        moduleDescriptor.addPropertyProvider(
            BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
            fpgaVersion);

        // add nonlinearity feature
        moduleDescriptor.addFeature(
            new NonlinearityFeatureImpl(
                moduleDescriptor, 
                this.synchObject,
                new ProtocolHelper[]{
                    new OBPNonlinearityCoefficientProtocol(NONLINEARITY_COEFF_COUNT)}),
            CleanupPolicy.KEEP);

        // add stray light feature
        moduleDescriptor.addFeature(
            new StrayLightFeatureImpl(
                moduleDescriptor, 
                this.synchObject,
                new ProtocolHelper[]{
                    new OBPStrayLightCoefficientProtocol(STRAY_LIGHT_COEFF_COUNT)}),
            CleanupPolicy.KEEP);

        // add decouple
        moduleDescriptor.addFeature(
            new DecoupleCorrectionFeatureImpl(
                moduleDescriptor, this.synchObject, new ProtocolHelper[0]),
            CleanupPolicy.KEEP);

    }

    /**
     * Clears the initialized flag and finalizes the device on the given bus.
     */
    @Override
    public synchronized boolean finalize(Bus bus)
    {
        // The flag is cleared before delegating, so it reads false afterwards even when
        // super.finalize returns false or throws.
        initialized = false;
        // The method is synchronized on the device, so the flag reset and the superclass teardown
        // run as one step relative to other synchronized calls.
        return super.finalize(bus);
    }

    /**
     * Get desired protocol.
     */
    @Override
    public ProtocolFamily getSupportedProtocol(
        FeatureFamily featureFamily, BusFamily busFamily) 
    {
        // Both arguments are ignored; every feature on every bus is steered to Ocean Binary.
        return ProtocolFamilies.OCEAN_BINARY_PROTOCOL;
    }

} // end Wasatch
