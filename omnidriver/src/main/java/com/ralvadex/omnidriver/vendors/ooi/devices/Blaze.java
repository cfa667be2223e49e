/*
 * Describes the OceanHDX device on top of NextGen, whose inherited fields supply the main module
 * and the shared features handed to the spectrometer here. The constructor only registers USB,
 * TCP/IPv4 and RS-232 buses. Features are attached in initialize, once a bus is given, because
 * several of them query or configure the hardware over that bus. Features kept across sessions are
 * cached in fields. The spectrometer, network provider and network interfaces are added with
 * REMOVE and created anew on each initialize. finalize clears the initialized flag so initialize
 * can run again, and both methods delegate to the superclass last.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.constants.DataLinkType;
import com.ralvadex.omnidriver.api.constants.NetworkType;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.features.AnalogVDCInFeature;
import com.ralvadex.omnidriver.common.features.AnalogVDCOutFeature;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.network.BlazeTCPIP4;
import com.ralvadex.omnidriver.vendors.ooi.buses.rs232.BlazeRS232;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.BlazeUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.analogvin.AnalogVDCInFeatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.analogvout.AnalogVDCOutFeatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.battery.BatteryFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.battery.BatteryFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.network.NetworkInterfaceFactory;
import com.ralvadex.omnidriver.vendors.ooi.features.network.NetworkInterfaceFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.network.NetworkInterfaceProviderFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.network.NetworkInterfaceProviderFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.BlazeSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BatteryTemperatureImpl_FX;
import com.ralvadex.omnidriver.vendors.ooi.features.throughput.ThroughputFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.throughput.ThroughputFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.BatteryProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPAnalogInProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPAnalogOutProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPIPv4Protocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPNetworkInterfaceProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPNetworkInterfaceProviderProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPThroughputProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPWiFiProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPWiredEthernetProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.List;

public class Blaze extends NextGen {

    private final int defaultDetector = 2;

    /**
     * Cached across initialize calls: each feature is created and added to the main module only
     * while still null, so a repeated initialize after finalize reuses the same instance instead
     * of adding another.
     */
    private ThroughputFeature thruPut;
    private AnalogVDCInFeature analogIn;
    private AnalogVDCOutFeature analogOut;
    /**
     * Set once the battery module has been added, so later initialize calls never add a second
     * one.
     */
    private boolean batteryModuleAdded;

    public Blaze() {
        name = "OceanHDX";

        BlazeUSB blazeUSB = new BlazeUSB();
        buses.add(blazeUSB);

        // The network bus is given the USB bus's product ID, so blazeUSB must be created before
        // it.
        buses.add(new BlazeTCPIP4(2, blazeUSB.getProductID()));

        buses.add(new BlazeRS232());

    }

    @Override
    public Device createNewInstance() {
        return new Blaze();
    }

    @Override
    public synchronized boolean initialize(Bus bus) {
        // A call while already initialized does nothing and returns false; only finalize clears
        // the flag.
        if (true == this.initialized) {
            return false;
        }

        try {

            // Built on every initialize from shared features held in inherited fields, and added
            // with REMOVE, unlike the cached features below.
            SpectrometerFeature spectrometer = new BlazeSpectrometerFeature(mainModuleDescriptor, synchObject, true,
                    wavelengthCoeffFeature,
                    autonulling, analogAutonulling, deviceIdentification, clockFeature, pixelSpecification, intTime);

            mainModuleDescriptor.addFeature(spectrometer, CleanupPolicy.REMOVE);

            mainModuleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),
                    spectrometer);

            if (null == thruPut) {
                thruPut = new ThroughputFeatureImpl(mainModuleDescriptor, synchObject,
                        new ProtocolHelper[]{new OBPThroughputProtocol()},
                        1, 1);

                mainModuleDescriptor.addFeature(thruPut, CleanupPolicy.KEEP);
            }
            // Buffering is switched off on the bus on every initialize, even when the feature was
            // cached from an earlier session.
            thruPut.setBufferEnable(new OBPThroughputProtocol().getProtocol(), bus, false);

            if (null == analogIn) {
                analogIn = new AnalogVDCInFeatureImpl_FX(mainModuleDescriptor, synchObject,
                        new ProtocolHelper[]{new OBPAnalogInProtocol()});
                mainModuleDescriptor.addFeature(analogIn, CleanupPolicy.KEEP);
            }
            // The alternate pin settings are sent to the device on every initialize, both for the
            // analog input and the analog output.
            analogIn.configureAltPin(new OBPAnalogInProtocol().getProtocol(), bus, 6, 130);
            if (null == analogOut) {
                analogOut = new AnalogVDCOutFeatureImpl_FX(mainModuleDescriptor, synchObject,
                        new ProtocolHelper[]{new OBPAnalogOutProtocol()});
                mainModuleDescriptor.addFeature(analogOut, CleanupPolicy.KEEP);
            }
            analogOut.configureAltPin(new OBPAnalogOutProtocol().getProtocol(), bus, 7, 2);

            // This BatteryFeatureImpl serves only as a probe. It is never added to a module and is
            // used just to ask the device over this bus whether a battery is present.
            BatteryFeature batt = new BatteryFeatureImpl(mainModuleDescriptor, synchObject,
                    new ProtocolHelper[]{new BatteryProtocol()});
            boolean check = batt.hasBattery(new BatteryProtocol().getProtocol(), bus);
            if (check && !batteryModuleAdded) {
                // The battery module uses index 2, separate from the main module, and holds its
                // own temperature and battery features.
                ModuleImpl batteryModule = new ModuleImpl(this, 2,
                        "Battery", "Battery");

                batteryModule.addFeature(new BatteryTemperatureImpl_FX(batteryModule,
                        synchObject, new ProtocolHelper[]{new BatteryProtocol()}), CleanupPolicy.KEEP);

                batteryModule.addFeature(new BatteryFeatureImpl(batteryModule,
                        synchObject, new ProtocolHelper[]{new BatteryProtocol()}), CleanupPolicy.KEEP);

                addModule(batteryModule, CleanupPolicy.KEEP);
                batteryModuleAdded = true;

            }

            NetworkInterfaceFactory netIntfFactory = new NetworkInterfaceFactory();
            
            // One IPv4 multicast layer descriptor is shared by both the wired Ethernet and the
            // WiFi data links.
            NetworkInterfaceFactory.NetworkLayerDescriptor ipv4Multicast
                    = new NetworkInterfaceFactory.NetworkLayerDescriptor(NetworkType.IPv4, true,
                            new ProtocolHelper[] { new OBPIPv4Protocol.Multicast() });

            NetworkInterfaceFactory.DataLinkDescriptor wiredEthernet = new NetworkInterfaceFactory.DataLinkDescriptor(
                    DataLinkType.WIRED_ETHERNET, new ProtocolHelper[] {
                        new OBPWiredEthernetProtocol() },
                    new NetworkInterfaceFactory.NetworkLayerDescriptor[] {
                        ipv4Multicast });
            
            NetworkInterfaceFactory.DataLinkDescriptor wiFi = new NetworkInterfaceFactory.DataLinkDescriptor(
                    DataLinkType.WIFI, new ProtocolHelper[] {
                        new OBPWiFiProtocol() },
                    new NetworkInterfaceFactory.NetworkLayerDescriptor[] {
                        ipv4Multicast });

            // The factory is filled with the interface protocol helper and both data links before
            // it is passed to the provider feature.
            netIntfFactory.addProtocolInterfaceHelper(new OBPNetworkInterfaceProtocol());
            netIntfFactory.addDataLink(wiredEthernet);
            netIntfFactory.addDataLink(wiFi);

            NetworkInterfaceProviderFeature networkProvider 
                    = new NetworkInterfaceProviderFeatureImpl(mainModuleDescriptor, synchObject,
                            new ProtocolHelper[] { new OBPNetworkInterfaceProviderProtocol() }, netIntfFactory);

            mainModuleDescriptor.addFeature(networkProvider, CleanupPolicy.REMOVE);

            // Looks up the protocol for the provider's feature family on this bus's family. A null
            // result is logged and ends initialization with false, leaving initialized unset.
            Protocol protocol = getProtocolImplementationForFeatureFamily(networkProvider.getFeatureFamily(), bus.getBusFamily());
            if (null == protocol) {
                OmniDriverLogger.getLogger().severe(
                        "Could not finish initialization of Blaze features; got NULL for implementation of network interface provider protocol.  This should not happen.");
                return false;
            }

            // Each interface the provider reports over the bus becomes its own feature on the main
            // module, added with REMOVE like the provider.
            List<NetworkInterfaceFeature> networkInterfaces = networkProvider.getAllNetworkInterfaces(protocol, bus);
            for (NetworkInterfaceFeature netIntf : networkInterfaces) {
                mainModuleDescriptor.addFeature(netIntf, CleanupPolicy.REMOVE);
            }

        } catch (FeatureException ex) {
            // Any FeatureException raised while building or configuring features ends
            // initialization with false. It also leaves initialized unset, so the superclass
            // initialize is not called.
            return false;
        }

        // The flag is set before delegating, and the return value is whatever the superclass
        // initialize reports.
        initialized = true;
        return super.initialize(bus);
    }

    @Override
    public synchronized boolean finalize(Bus bus) {
        // Clearing the flag first lets a later initialize run again. The Bus parameter makes this
        // an overload, not Object.finalize().
        initialized = false;
        return super.finalize(bus);
    }

    @Override
    public String getIconResourcePath(int location) {
        // Location 0 gives the BLAZE icon name and any other value gives BLAZEM, appended directly
        // to the icon directory message.
        String path = BundleReader.getMessage(Blaze.class, "PATH_DEVICE_ICONS");
        String iconName;
        if (location == 0) {
            iconName = BundleReader.getMessage(Blaze.class, "BLAZE");
        } else {
            iconName = BundleReader.getMessage(Blaze.class, "BLAZEM");
        }
        return path + iconName;
    }

    @Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
        return ProtocolFamilies.OCEAN_BINARY_PROTOCOL;
    }

}
