/*
 * Describes the IDRaman reader device: an RS232 unit spoken to over SnRI, with aperture-warning,
 * laser-raster and decouple-correction features fixed at construction. initialize reads the
 * identity version, then the serial number, and only then builds the spectrometer, whose feature
 * class and pixel count depend on the version, together with serial-number and laser-power
 * features. After the device is prepared, the serial number is handed to each feature and the base
 * class finishes initialisation. The spectrometer and laser-power fields are assigned only in
 * initialize, so they are null on an instance that has not been initialised.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.DeviceImpl;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.rs232.IDRamanRS232;
import com.ralvadex.omnidriver.vendors.ooi.features.aperture.ApertureWarnFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.aperture.ApertureWarnFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.filter.VariableFilterFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.filter.VariableFilterFeatureImpl_IDRaman;
import com.ralvadex.omnidriver.vendors.ooi.features.raster.LaserRasterFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.raster.LaserRasterFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IDRSpectrometerFeatureImpl_ReadV2;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IDRamanSpectrometerFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IDRamanSpectrometerFeatureImpl_Reader;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.RamanSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SerialNumberProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SnRIIdentityProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIApertureWarnProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIIdentityProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIInitializeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRILaserRasterProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIRamanSpectrometerProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRISerialNumberProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIVariableFilterProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.logging.Level;
import java.util.logging.Logger;

public class IDRamanReader extends DeviceImpl {
    /**
     * No spectrometer is created here, since its feature class depends on the version read during
     * initialize.
     */
    public IDRamanReader() {
        super();
        this.name = "IDRaman reader";
        this.buses.add(new IDRamanRS232());

        this.protocols.add(new SnRIProtocol());
        
        this.mainModule = new ModuleImpl(this, 0, "Main", "Main");
        addModule(this.mainModule, CleanupPolicy.KEEP);

        this.warning = new ApertureWarnFeatureImpl(this.mainModule, this.synchObject, 
                new ProtocolHelper[]{new SnRIApertureWarnProtocol()});
        this.mainModule.addFeature(this.warning, CleanupPolicy.KEEP);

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
            this.version = bridge.readIdentity(bus);
        } catch (ProtocolException exception) {
            Logger.getLogger(IDRamanMini.class.getName()).log(Level.SEVERE, null, exception);
            return false;
        }
        
        // Built with the version just read, since the serial protocol takes it; the serial-number
        // feature below gets its own protocol instance of the same version.
        SerialNumberProtocolInterface snpi = new SnRISerialNumberProtocol(this.version);
        try {
            this.sNumber = snpi.readSerialNumber(bus);
        } catch (ProtocolException exception) {
            Logger.getLogger(IDRamanMini.class.getName()).log(Level.SEVERE, null, exception);
            return false;
        }
        
        this.serialNumber = new SerialNumberImpl(this.mainModule, this.synchObject, 
                new ProtocolHelper[]{new SnRISerialNumberProtocol(this.version)});
        this.mainModule.addFeature(this.serialNumber, CleanupPolicy.REMOVE);
        this.mainModule.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), this.serialNumber);
        
        // Pixel count for the Uncalibrated protocol: version 2 gives 3001 with the ReadV2 feature,
        // any other version keeps 2048 with the Reader feature, e.g. version 1 yields 2048.
        int pix = 2048;
        if (2 == this.version) {
            pix = 3001;
            this.ramanSpectrometer = new IDRSpectrometerFeatureImpl_ReadV2(this.mainModule, this.synchObject, 
                new ProtocolHelper[]{new SnRIRamanSpectrometerProtocol.Uncalibrated(pix)}, true);
        } else {
            this.ramanSpectrometer = new IDRamanSpectrometerFeatureImpl_Reader(this.mainModule, this.synchObject, 
                new ProtocolHelper[]{new SnRIRamanSpectrometerProtocol.Uncalibrated(pix)}, true);
        }
        
        // Marked REMOVE like every feature created in initialize, unlike the constructor's KEEP
        // features.
        this.mainModule.addFeature(this.ramanSpectrometer, CleanupPolicy.REMOVE);
        this.mainModule.addPropertyProvider(BundleReader.getMessage(IDRamanSpectrometerFeatureImpl.class, "TXT_SpectrometerProperty"), this.ramanSpectrometer);
        
        // Laser power is handled by a variable-filter feature bound to the SnRI variable-filter
        // protocol, added for every version.
        laserPower = new VariableFilterFeatureImpl_IDRaman(mainModule, synchObject,
					new ProtocolHelper[]{ new SnRIVariableFilterProtocol() } );
        this.mainModule.addFeature(this.laserPower, CleanupPolicy.REMOVE);
        
        // Preparation uses the general SnRIInitializeProtocol built with the version and runs
        // after all features are added.
        SnRIInitializeProtocol init = new SnRIInitializeProtocol(this.version);
        try {
            init.prepareDevice(bus);
        } catch (ProtocolException ex) {
            Logger.getLogger(IDRamanReader.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
		
        // The model version is scaled by ten, so version 2 gives 20 and version 1 gives 10.
        this.ramanSpectrometer.setModelVersion(this.version*10);
        // setAggregate must follow both the serial read and feature creation, because
        // ramanSpectrometer and laserPower are null before this method assigns them.
        this.ramanSpectrometer.setAggregate(this.sNumber);
        this.warning.setAggregate(this.sNumber);
        this.laserPower.setAggregate(this.sNumber);
        this.raster.setAggregate(this.sNumber);
        return super.initialize(bus);
    }
    
    @Override
    public Device createNewInstance() {
        return new IDRamanReader();
    }
    
    @Override
    public String getIconResourcePath(int location) {
        String path = BundleReader.getMessage(IDRamanReader.class, "PATH_DEVICE_ICONS");
        String iconName;
        
        if (location == 0)
            iconName = BundleReader.getMessage(IDRamanReader.class, "IDR-READER");
        else
            iconName = BundleReader.getMessage(IDRamanReader.class, "IDR-READERM");
        
        return path + iconName;
    }
    
    @Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
        return ProtocolFamilies.SNRI_PROTOCOL;
    }
    
    /**
     * mainModule and warning are final; raster is set only in the constructor, while the remaining
     * fields are filled in by initialize, with version 0 until an identity read succeeds.
     */
    private final ModuleImpl mainModule;
    private final ApertureWarnFeature warning;
    private VariableFilterFeature laserPower;
    private LaserRasterFeature raster;
    private RamanSpectrometerFeature ramanSpectrometer;
    private SerialNumberFeature serialNumber;
    private String sNumber;
    private int version = 0;
}
