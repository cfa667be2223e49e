/*
 * Describes the mini IDRaman device to the driver framework: a unit reached over an RS232 bus and
 * spoken to with the SnRI protocol family. The constructor builds one main module holding the
 * features every unit gets, all sharing the device's synchObject. initialize then reads the
 * identity version and serial number from the bus, prepares the device, adds version-specific
 * features and passes the serial number to each feature before handing over to the base class. The
 * version read there decides both which extra features exist and which protocol the spectrometer
 * uses.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.DeviceImpl;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.rs232.IDRamanRS232;
import com.ralvadex.omnidriver.vendors.ooi.features.aperture.ApertureWarnFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.aperture.ApertureWarnFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.laser.LaserToggleFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.laser.LaserToggleFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.library.LibraryFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.library.LibraryFeatureBase;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeatureImpl_IDRaman;
import com.ralvadex.omnidriver.vendors.ooi.features.raster.LaserRasterFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.raster.LaserRasterFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IDRamanSpectrometerFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IDRamanSpectrometerFeatureImpl_Mini;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.RamanSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SerialNumberProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SnRIIdentityProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIApertureWarnProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIIdentityProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIInitializeProtocol_Mini;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRILaserRasterProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRILaserToggleProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRILibraryProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRILightSourceProtocol_IDRamanMini;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIRamanSpectrometerProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRISerialNumberProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.logging.Level;
import java.util.logging.Logger;

public class IDRamanMini extends DeviceImpl {
    /**
     * No bus is available here, so setup cannot depend on the connected unit; features that do
     * depend on it are added in initialize with CleanupPolicy.REMOVE instead of KEEP.
     */
    public IDRamanMini() {
        super();
        this.name = "IDRaman mini";
        this.buses.add(new IDRamanRS232());

        this.protocols.add(new SnRIProtocol());
        
        // Module index 0 labelled Main; every feature of this device, including those added later
        // in initialize, is attached to this single module.
        this.mainModule = new ModuleImpl(this, 0, "Main", "Main");
        addModule(this.mainModule, CleanupPolicy.KEEP);

        this.warning = new ApertureWarnFeatureImpl(this.mainModule, this.synchObject, 
                new ProtocolHelper[]{new SnRIApertureWarnProtocol()});
        this.mainModule.addFeature(this.warning, CleanupPolicy.KEEP);
        
        // The spectrometer starts with the Calibrated protocol built with 1901; initialize swaps
        // in the Jsoned protocol when it reads version 2, so this choice stays in effect only for
        // other versions.
        this.ramanSpectrometer = new IDRamanSpectrometerFeatureImpl_Mini(this.mainModule, this.synchObject, 
                new ProtocolHelper[]{new SnRIRamanSpectrometerProtocol.Calibrated(1901)}, true);
        this.mainModule.addFeature(this.ramanSpectrometer, CleanupPolicy.KEEP);
        // The property label comes from IDRamanSpectrometerFeatureImpl's message bundle, not from
        // this class's.
        this.mainModule.addPropertyProvider(BundleReader.getMessage(IDRamanSpectrometerFeatureImpl.class, "TXT_SpectrometerProperty"), this.ramanSpectrometer);

        this.raster = new LaserRasterFeatureImpl(this.mainModule, this.synchObject, 
                new ProtocolHelper[]{new SnRILaserRasterProtocol()});
        this.mainModule.addFeature(this.raster, CleanupPolicy.KEEP);
        
        this.mainModule.addFeature(new DecoupleCorrectionFeatureImpl(this.mainModule, this.synchObject, new ProtocolHelper[0]), CleanupPolicy.KEEP);
    }

    @Override
    public synchronized boolean initialize(Bus bus) {
        SnRIIdentityProtocolInterface bridge = null;
        bridge = new SnRIIdentityProtocol();
        try {
            // The version must be known first because the serial-number and initialize protocols
            // below are constructed with it.
            this.version = bridge.readIdentity(bus);
        } catch (ProtocolException exception) {
            Logger.getLogger(IDRamanMini.class.getName()).log(Level.SEVERE, null, exception);
            return false;
        }
        
        SerialNumberProtocolInterface snpi = new SnRISerialNumberProtocol(this.version);
        try {
            this.sNumber = snpi.readSerialNumber(bus);
        } catch (ProtocolException exception) {
            Logger.getLogger(IDRamanMini.class.getName()).log(Level.SEVERE, null, exception);
            return false;
        }
        
        // Wraps the same protocol instance that just read the serial number rather than creating
        // another one.
        this.serialNumber = new SerialNumberImpl(this.mainModule, this.synchObject, 
                new ProtocolHelper[]{(ProtocolHelperImpl) snpi});
        this.mainModule.addFeature(this.serialNumber, CleanupPolicy.REMOVE);
        this.mainModule.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), this.serialNumber);

        // Mini-specific preparation, also built with the version; it runs before any
        // version-specific feature is added.
        SnRIInitializeProtocol_Mini init = new SnRIInitializeProtocol_Mini(this.version);
        try {
            init.prepareDevice(bus);
        } catch (ProtocolException ex) {
            Logger.getLogger(IDRamanMini.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

        // Version 1 gets a light-source feature, version 2 a laser toggle plus a library feature;
        // any other version gets neither.
        if (1 == this.version) {
            final LightSourceFeature lightSource = new LightSourceFeatureImpl_IDRaman(this.mainModule, this.synchObject, 
                    new ProtocolHelper[]{new SnRILightSourceProtocol_IDRamanMini()});
            this.mainModule.addFeature(lightSource, CleanupPolicy.REMOVE);
            lightSource.setAggregate(this.sNumber);
        }
        
        if (2 == this.version) {
            final LaserToggleFeature toggle = new LaserToggleFeatureImpl(this.mainModule, this.synchObject, 
                    new ProtocolHelper[]{new SnRILaserToggleProtocol()});
            this.mainModule.addFeature(toggle, CleanupPolicy.REMOVE);
            
            // Replaces the Calibrated protocol set in the constructor, so a version-2 spectrometer
            // uses Jsoned instead.
            this.ramanSpectrometer.setProtocol(new ProtocolHelper[]{new SnRIRamanSpectrometerProtocol.Jsoned()});
            toggle.setAggregate(this.sNumber);
            
            LibraryFeature lib = new LibraryFeatureBase(this.mainModule, this.synchObject, 
                    new ProtocolHelper[]{new SnRILibraryProtocol()});
            this.mainModule.addFeature(lib, CleanupPolicy.REMOVE);
            lib.setAggregate(this.sNumber);
        }
                    
        // The raw version is passed unscaled, e.g. version 2 gives model version 2.
        this.ramanSpectrometer.setModelVersion(this.version);
        // These setAggregate calls follow the serial read, so sNumber holds the value read from
        // the bus when each feature receives it.
        this.ramanSpectrometer.setAggregate(this.sNumber);
        this.warning.setAggregate(this.sNumber);        
        this.raster.setAggregate(this.sNumber);
        // Base initialisation runs last, once all features exist and carry the serial number; its
        // result becomes this method's result.
        return super.initialize(bus);
    }

    @Override
    public Device createNewInstance() {
        return new IDRamanMini();
    }
    
    @Override
    public String getIconResourcePath(int location) {
        String path = BundleReader.getMessage(IDRamanMini.class, "PATH_DEVICE_ICONS");
        String iconName;
        if (location == 0)
            iconName = BundleReader.getMessage(IDRamanMini.class, "IDR-MINI");
        else
            iconName = BundleReader.getMessage(IDRamanMini.class, "IDR-MINIM");
        
        return path + iconName;
    }
    
    @Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
        return ProtocolFamilies.SNRI_PROTOCOL;
    }
    
    /**
     * Fields built in the constructor are final; serialNumber, sNumber and version are filled in
     * by initialize, and version stays 0 until an identity read succeeds.
     */
    private final ModuleImpl mainModule;
    private final ApertureWarnFeature warning;
    private final RamanSpectrometerFeature ramanSpectrometer;
    private final LaserRasterFeature raster;
    private SerialNumberFeature serialNumber;
    private String sNumber;
    private int version = 0;
}
