/*
 * Models an RS232-attached Raman device whose feature set is finished only after talking to the
 * hardware. The constructor registers the bus, the SnRI protocol, a main module, the aperture
 * warning and decouple correction. Then initialize(bus) reads the device version and serial
 * number, adds the serial number, spectrometer and variable filter features, picking the
 * spectrometer implementation by version, and runs the device preparation step. It then hands the
 * version and serial number to the features and only then delegates to the base initialize. Any
 * failed protocol step logs the error and returns false before the base initialize runs.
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
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IDRSpectrometerFeatureImpl_MicroV2;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IDRamanSpectrometerFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IDRamanSpectrometerFeatureImpl_Microscope;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.RamanSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SerialNumberProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SnRIIdentityProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIApertureWarnProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIIdentityProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIInitializeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIRamanSpectrometerProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRISerialNumberProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRIVariableFilterProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.logging.Level;
import java.util.logging.Logger;

public class IDRamanMicroscope extends DeviceImpl {

    /**
     * Kept in a field because initialize adds features to this module after construction.
     */
    private final ModuleImpl mainModule;
    /**
     * Created in the constructor; it only receives the serial number later, in initialize.
     */
    private final ApertureWarnFeature warning;
    /**
     * This and the next two fields are assigned only inside initialize and stay null until a call
     * reaches their assignment.
     */
    private VariableFilterFeature laserPower;
    private RamanSpectrometerFeature ramanSpectrometer;
    private SerialNumberFeature serialNumber;

    public IDRamanMicroscope() {
        name = "IDRaman micro";
        buses.add(new IDRamanRS232());
        protocols.add(new SnRIProtocol());

        // create a module for the driver to be attached to
        ModuleImpl m = new ModuleImpl(this, 0, "Main", "Main");
        this.mainModule = m;
        addModule(m, CleanupPolicy.KEEP);


        // create the aperture warning
        this.warning = new ApertureWarnFeatureImpl(
                m, synchObject, new ProtocolHelper[]{new SnRIApertureWarnProtocol()});
        m.addFeature(warning, CleanupPolicy.KEEP);

        // create the decouple correction feature
        m.addFeature(new DecoupleCorrectionFeatureImpl(m, synchObject,
                new ProtocolHelper[0]), CleanupPolicy.KEEP);
    }

    /**
     * Steps run in a fixed order: the identity read comes first because the serial number
     * protocol, the spectrometer choice and preparation all depend on the version it returns.
     */
    @Override
    public synchronized boolean initialize(Bus bus) {
        //Here, version of SnRI is fetched, which may slightly differ between version.
        SnRIIdentityProtocolInterface identityProtocol = null;
        identityProtocol = new SnRIIdentityProtocol();
        try {
            // If the read throws, version keeps its prior value (0 at first) and no features are
            // added.
            version = identityProtocol.readIdentity(bus);
        } catch (ProtocolException ex) {
            Logger.getLogger(IDRamanMini.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        // The serial number protocol is parameterised by the version just read, so it cannot be
        // built earlier.
        SerialNumberProtocolInterface serialNumberProtocol = new SnRISerialNumberProtocol(version);
        try {
            sNumber = serialNumberProtocol.readSerialNumber(bus);
        } catch (ProtocolException ex) {
            Logger.getLogger(IDRamanMini.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        //Add features that require version information.
        // create the serial number feature
        serialNumber = new SerialNumberImpl(mainModule, synchObject,
                new ProtocolHelper[]{new SnRISerialNumberProtocol(version)});
        // Features added here use REMOVE, while the constructor's features use KEEP.
        mainModule.addFeature(serialNumber, CleanupPolicy.REMOVE);
        mainModule.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumber);


        //Model specific stuff.
        int pix = 2048;
        // Version 2 raises the pixel count from 2048 to 3001 and uses the MicroV2 feature; every
        // other version, 0, 1 or 3 included, takes the else branch with 2048 pixels.
        if (2 == version) {
            pix = 3001;
            this.ramanSpectrometer = new IDRSpectrometerFeatureImpl_MicroV2(
                    mainModule, synchObject, new ProtocolHelper[]{
                new SnRIRamanSpectrometerProtocol.Uncalibrated(pix)}, true);

        } else { //older versions

            this.ramanSpectrometer = new IDRamanSpectrometerFeatureImpl_Microscope(
                    mainModule, synchObject, new ProtocolHelper[]{
                new SnRIRamanSpectrometerProtocol.Uncalibrated(pix)}, true);

        }
        // Whichever implementation was chosen is registered under the label from the
        // IDRamanSpectrometerFeatureImpl bundle.
        mainModule.addFeature(ramanSpectrometer, CleanupPolicy.REMOVE);
        mainModule.addPropertyProvider(BundleReader.getMessage(IDRamanSpectrometerFeatureImpl.class, "TXT_SpectrometerProperty"), ramanSpectrometer);

        // create variable filters
        this.laserPower = new VariableFilterFeatureImpl_IDRaman(
                mainModule, synchObject, new ProtocolHelper[]{new SnRIVariableFilterProtocol()});
        mainModule.addFeature(laserPower, CleanupPolicy.REMOVE);

        //After initial communications, set up the device

        final SnRIInitializeProtocol snRIInitializeProtocol = new SnRIInitializeProtocol(version);
        try {
            // Preparation runs after the features are added; on failure this method returns false
            // without removing them.
            snRIInitializeProtocol.prepareDevice(bus);
        } catch (ProtocolException ex) {
            Logger.getLogger(IDRamanMicroscope.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

        //After hardware access is done, set version info for each feature
        ramanSpectrometer.setModelVersion(version * 20);
        // The same serial string goes to the spectrometer, the aperture warning and the laser
        // power filter; the serial number feature is not given it.
        ramanSpectrometer.setAggregate(sNumber);
        warning.setAggregate(sNumber);
        laserPower.setAggregate(sNumber);

        // The base initialize is reached only when every step above succeeded, and its result
        // becomes this method's result.
        return super.initialize(bus);
    }

    @Override
    public Device createNewInstance() {
        return new IDRamanMicroscope();
    }

    /**
     * Location 0 picks the "IDR-MICRO" icon entry and any other value picks "IDR-MICROM", appended
     * directly to the bundle path.
     */
    @Override
    public String getIconResourcePath(int location) {
        String path = BundleReader.getMessage(IDRamanMicroscope.class, "PATH_DEVICE_ICONS");
        String iconName;
        if (location == 0) {
            iconName = BundleReader.getMessage(IDRamanMicroscope.class, "IDR-MICRO");
        } else {
            iconName = BundleReader.getMessage(IDRamanMicroscope.class, "IDR-MICROM");
        }
        return path + iconName;
    }

    /**
     * Both arguments are ignored; every feature and bus pair uses the SnRI family.
     */
    @Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
        return ProtocolFamilies.SNRI_PROTOCOL;
    }

    /**
     * The serial string is null until initialize reads it from the device.
     */
    private String sNumber;
    /**
     * The version stays 0 until a successful identity read in initialize replaces it.
     */
    private int version = 0;
}
