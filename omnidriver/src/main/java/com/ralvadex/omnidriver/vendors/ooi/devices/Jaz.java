/*
 * Describes a multi-module spectrometer device that can be reached over USB or TCP/IPv4, and
 * builds its tree of modules and features when a bus is initialized. The constructor registers the
 * two buses and two protocol implementations. initialize then clears the module list and adds a
 * mainboard module. It asks the device how many spectrometer channels it has and which stack slots
 * hold oxygen sensors or light sources, adds one module per channel and per recognized slot, and
 * then hands off to the base class. One channel-selection feature is shared by the per-channel
 * features that take it, and the bus type seen in initialize decides the icon that
 * getIconResourcePath returns later.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.DeviceImpl;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.network.JazTCPIP4;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.JazUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_Jaz;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.MultiChannelBenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_Jaz;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.AutonullingEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.MultiChannelNonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.MultiChannelSerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.MultiChannelStrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.MultiChannelWavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureImpl_Jaz;
import com.ralvadex.omnidriver.vendors.ooi.features.internaltrigger.InternalTriggerFeatureImpl_Jaz;
import com.ralvadex.omnidriver.vendors.ooi.features.jazstackinfo.JazModuleInfo;
import com.ralvadex.omnidriver.vendors.ooi.features.jazstackinfo.JazStackInfoFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.jazstackinfo.JazStackInfoFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl_Jaz;
import com.ralvadex.omnidriver.vendors.ooi.features.mainboard.SerialNumberMainboardSlotFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerProviderFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerProviderFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.oxygen.OxygenSensorFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeatureImpl_Jaz;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AutonullingConfigurationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.JazSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_JazDPUFPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_JazSpectrometerFPGA;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.impls.MessagingLampProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.impls.MessagingLampProtocol_LED;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.impls.MessagingOxygenProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.impls.MessagingProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.SelectChannelExchange_Jaz;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyChannelSelectionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyMainboardProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyMultiChannelProviderProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 *
 * This class defines the Jaz
 */
public class Jaz extends DeviceImpl {

    /**
     * Coefficient counts passed to the per-channel wavelength, stray-light and non-linearity slot
     * features: 4, 2 and 8 values respectively.
     */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;
    protected static final int STRAY_COEFF_COUNT = 2;
    protected static final int NONLINEARITY_COEFF_COUNT = 8;

    /**
     * Fixed slot number handed to the autonulling feature of every channel; unlike the other slot
     * features, it is given no channel index.
     */
    protected static final int AUTONULLING_CONFIG_EEPROM_SLOT = 17;
    /**
     * Port number for network connections, 7654; nothing in this class reads it.
     */
    public static int DEFAULT_IP_PORT = 7654;
    /*
     * Creates a new instance of Jaz
     */
    public Jaz(){
        super();
        name = "Jaz"; //$NON-NLS-1$
        // Both transports are registered up front, so the same instance can be opened over USB or
        // TCP/IPv4; which one is in use is only known once initialize receives a bus.
        buses.add( new JazUSB());
        buses.add( new JazTCPIP4());
    // One implementation is registered for each protocol family that getSupportedProtocol can
    // return.
    protocols.add(new OOIProtocol());
        protocols.add(new MessagingProtocol());
    }
    
    /**
     * returns an instance of itself.
     * 
     * @return <code>new Jaz()</code>
     */
    public Jaz createNewInstance(){
        // Returns a fresh, uninitialized device with its own bus and protocol lists; no state of
        // this instance is carried over.
        return new Jaz();
    }


    /**
     * Rebuilds the whole module tree for the given bus. It returns true only when both required
     * protocol lookups succeed and the base-class initialization succeeds, and a FeatureException
     * from any step yields false. Calling it again starts over because the module list is cleared
     * first.
     */
    public boolean initialize(Bus bus) {
        try{
        modules.clear();
    
        // The bus family sets both the icon and the network flag; the flag later leaves out the
        // USB-controller firmware feature and picks the network icons in getIconResourcePath.
        if(bus.getBusFamily().equals( BusFamilies.NETWORK_TCPIP4_BUS)){
            iconName = BundleReader.getMessage(Jaz.class, "JAZ_NETWORK"); //$NON-NLS-1$
            network = true;
        }else{
            iconName = BundleReader.getMessage(Jaz.class, "JAZ"); //$NON-NLS-1$
            network=false;
        }

        // Create a placeholder module for the mainboard (processor and FPGA).
    ModuleImpl mainboardModuleDescriptor = new ModuleImpl( this, -1,"Main", "Main");    //$NON-NLS-1$   //$NON-NLS-2$
        addModule(mainboardModuleDescriptor, CleanupPolicy.REMOVE);

        // These features that understand Jaz channel selection and control will be pointed to the
        //  'manager' of that information.

        multiChannelFeature = new MultiSpectrometerSelectionFeatureImpl(mainboardModuleDescriptor, synchObject,  new ProtocolHelper[] {new OOILegacyChannelSelectionProtocol(new SelectChannelExchange_Jaz())});


    // This variable is reassigned for each channel further down; this first value is the mainboard
    // serial, registered below under the DPU serial-number property.
    SerialNumberFeature serialNumber = new SerialNumberMainboardSlotFeatureImpl(mainboardModuleDescriptor,synchObject,new ProtocolHelper[] {new OOILegacyMainboardProtocol()});
        mainboardModuleDescriptor.addFeature(serialNumber, CleanupPolicy.REMOVE);
        mainboardModuleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberMainboardSlotFeatureImpl.class, "TXT_DPUSerialNumberProperty"), serialNumber); //$NON-NLS-1$


        
        /**
         * only add the USB firmware version if you're talking to a local device.
         */
        if(false == network) {
            FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(mainboardModuleDescriptor,synchObject);
            mainboardModuleDescriptor.addFeature(cypressVersion, CleanupPolicy.REMOVE);
            mainboardModuleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), cypressVersion);    //$NON-NLS-1$
        
        }



        // The DPU FPGA version feature is added on every bus, unlike the USB-controller firmware
        // feature above.
        FirmwareVersionFeature dpuFPGAVersion = new FirmwareVersionFeatureImpl_JazDPUFPGA(mainboardModuleDescriptor,synchObject);
        mainboardModuleDescriptor.addFeature(dpuFPGAVersion, CleanupPolicy.REMOVE);
        mainboardModuleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), dpuFPGAVersion); //$NON-NLS-1$

        // Only this firmware feature is initialized here, because its version decides which
        // mainboard features follow. If no protocol implementation exists for its family on this
        // bus, the version stays invalid and the gated features are left out, without failing
        // initialization.
        Protocol protocol = this.getProtocolImplementationForFeatureFamily(dpuFPGAVersion.getFeatureFamily(), bus.getBusFamily());
        boolean dpuFPGAVersionValid = false;
        if(null != protocol) {
            dpuFPGAVersionValid = dpuFPGAVersion.initialize(protocol, bus);
        }
        // strobe, GPIO and internal trigger features need a sufficiently recent DPU FPGA
        if(true == dpuFPGAVersionValid && dpuFPGAVersion.getFirmwareVersionValueForComparison() >= 0x85){
            // These four are added only when the version was read and its comparison value is at
            // least 0x85; a value of 0x84, for example, leaves the device without strobe, GPIO and
            // internal trigger features. The GPIO feature is created with the argument 4.
            mainboardModuleDescriptor.addFeature(new SingleStrobeFeatureImpl_Jaz(mainboardModuleDescriptor, synchObject), CleanupPolicy.REMOVE);
            mainboardModuleDescriptor.addFeature(new ContinuousStrobeFeatureImpl_Jaz(mainboardModuleDescriptor, synchObject), CleanupPolicy.REMOVE);
            mainboardModuleDescriptor.addFeature(new GPIOFeatureImpl_Jaz(mainboardModuleDescriptor, synchObject, 4), CleanupPolicy.REMOVE);
            mainboardModuleDescriptor.addFeature(new InternalTriggerFeatureImpl_Jaz(mainboardModuleDescriptor, synchObject), CleanupPolicy.REMOVE);
        }


        /**
         * Add modules for each spectrometer.
         * Use the MultiChannelProviderFeature to determine how many modules/features need to be added.
         */
        MultiSpectrometerProviderFeature multiChannelProvider = new MultiSpectrometerProviderFeatureImpl(mainboardModuleDescriptor,synchObject, new ProtocolHelper[] {new OOILegacyMultiChannelProviderProtocol()});
            // protocol is reused from the firmware lookup; unlike that lookup, a missing provider
            // protocol aborts initialization with false, because the channel count cannot be
            // learned.
            protocol = this.getProtocolImplementationForFeatureFamily(multiChannelProvider.getFeatureFamily(), bus.getBusFamily());
            if(null == protocol){
                OmniDriverLogger.getLogger().severe("Could not finish initialization of Jaz features; got NULL for implementation of MultiChannelFeature protocol.  This should not happen."); //$NON-NLS-1$
                return false;
            }

        // Each index from 0 to numberOfChannels-1 becomes one module; a count of 0 adds no
        // spectrometer modules, and the stack modules then start at their bare slot index.
        int numberOfChannels = multiChannelProvider.getNumberOfSpectrometerChannels(protocol, bus);
            for(int i=0;i<numberOfChannels;i++){
            // Channel modules take the channel number as their index, so they sit between the
            // mainboard's -1 and the stack modules that follow.
            ModuleImpl channelNode = new ModuleImpl( this, i, "Spectrometer module " + i, "Spectrometer " + i); //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$

                //add features here that are part of every channel (e.g. EEPROM modules)
                //these features MUST track which channel they correspond to, otherwise properites and such won't be filled in properly.

                MultiChannelWavelengthEEPROMSlotFeature wlCoeff = new MultiChannelWavelengthEEPROMSlotFeature(channelNode, synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()}, multiChannelFeature, i, WAVELENGTH_COEFF_COUNT);
                channelNode.addFeature(wlCoeff, CleanupPolicy.REMOVE);

                
                AutonullingConfigurationFeature autonulling = new AutonullingEEPROMSlotFeature(channelNode,synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()}, AUTONULLING_CONFIG_EEPROM_SLOT);
                channelNode.addFeature(autonulling, CleanupPolicy.REMOVE);


                // Must be built after wlCoeff and autonulling, since it receives both; it also
                // gets the shared selection feature and the channel index i.
                SpectrometerFeature spectrometer = new JazSpectrometerFeature( channelNode, synchObject, multiChannelFeature, i, true, wlCoeff, autonulling);
                channelNode.addFeature(spectrometer, CleanupPolicy.REMOVE);
                channelNode.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);   //$NON-NLS-1$

                // The serial, bench, non-linearity and stray-light features all take
                // multiChannelFeature and i, so each one is tied to its own channel's data.
                serialNumber = new MultiChannelSerialNumberEEPROMSlotFeature(channelNode, synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()}, multiChannelFeature, i);
                channelNode.addFeature(serialNumber, CleanupPolicy.REMOVE);
                channelNode.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumber);   //$NON-NLS-1$

                MultiChannelBenchFeatureImpl_EEPROM bench = new MultiChannelBenchFeatureImpl_EEPROM(channelNode, synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()}, multiChannelFeature, i);
                channelNode.addFeature(bench, CleanupPolicy.REMOVE);
                channelNode.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"), bench); //$NON-NLS-1$


                channelNode.addFeature(new MultiChannelNonLinearityEEPROMSlotFeature(channelNode,synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()}, multiChannelFeature, i, NONLINEARITY_COEFF_COUNT), CleanupPolicy.REMOVE);
                channelNode.addFeature(new MultiChannelStrayLightEEPROMSlotFeature(channelNode, synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()}, multiChannelFeature, i, STRAY_COEFF_COUNT), CleanupPolicy.REMOVE);
                // The spectrometer FPGA version is tied to channel i directly rather than through
                // the selection feature.
                FirmwareVersionFeature specFPGAVersion = new FirmwareVersionFeatureImpl_JazSpectrometerFPGA( channelNode, synchObject, i);
                channelNode.addFeature(specFPGAVersion, CleanupPolicy.REMOVE);
                channelNode.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), specFPGAVersion);    //$NON-NLS-1$


                channelNode.addFeature(new StrobeLampFeatureImpl_Jaz( channelNode, synchObject, new ProtocolHelper[] {new OOIStrobeLampProtocol()}, multiChannelFeature, i), CleanupPolicy.REMOVE);
                channelNode.addFeature(new AcquisitionDelayFeatureImpl_Jaz( channelNode, synchObject, multiChannelFeature, i), CleanupPolicy.REMOVE);
            // The module is registered only after all of its features are attached.
            addModule(channelNode, CleanupPolicy.REMOVE);
            }

        // The provider is attached to the mainboard only after the loop, once its channel count
        // has been used.
        mainboardModuleDescriptor.addFeature(multiChannelProvider, CleanupPolicy.REMOVE);



        /**
         * Add oxygen sensor and lamp modules for each enumerated stack module.
         * Use the JazStackInfoFeature to determine how many modules/features need to be added.
         */
        {
            JazStackInfoFeature stack = new JazStackInfoFeatureImpl(mainboardModuleDescriptor, synchObject, new ProtocolHelper[] {new OOILegacyMainboardProtocol()});
            protocol = this.getProtocolImplementationForFeatureFamily(stack.getFeatureFamily(), bus.getBusFamily());
            if(null == protocol){
                OmniDriverLogger.getLogger().severe("Could not finish initialization of Jaz features; got NULL for implementation of MultiChannelFeature protocol.  This should not happen."); //$NON-NLS-1$
                return false;
            }
            // initialize runs before getJazModuleInfo. The returned array has one entry per slot,
            // and each slot index i feeds the module index below.
            stack.initialize(protocol, bus);
            JazModuleInfo[] moduleInfo = stack.getJazModuleInfo(protocol, bus);

            // we track modules separate from slots
            int lampModules = 0;
            
            // Module indices use the slot number, not a running count, so skipped slots leave
            // gaps. For example, with 2 channels an oxygen sensor in slot 1 gets index 3, and a
            // lamp in slot 2 gets index 4 even if slot 0 was skipped.
            for(int i = 0; i < moduleInfo.length; i++){
                // skip slots reporting module type 0xB0
                if(moduleInfo[i].getModuleType() == 0xB0){
                    continue;
                }

                    // module type 0x41: oxygen sensor
                    if(moduleInfo[i].getModuleType() == 0x41){
                        // Oxygen features use the messaging protocol, in line with
                        // getSupportedProtocol's choice for this family.
                        ModuleImpl moduledescriptor = new ModuleImpl(this, i + numberOfChannels, "Module "+ i+": Oxygen sensor", "O2 Sensor");  //$NON-NLS-1$   //$NON-NLS-2$
                        moduledescriptor.addFeature(new OxygenSensorFeatureImpl(moduledescriptor, synchObject, new ProtocolHelper[] {new MessagingOxygenProtocol()}), CleanupPolicy.REMOVE);
                        addModule(moduledescriptor, CleanupPolicy.REMOVE);
                    // module type 0x31: light source
                    }if(moduleInfo[i].getModuleType() == 0x31){
                    String moduleName = "";
                    // Variant 0x03 is named UV-VIS and gets two bulbs; 0x05 (VIS-NIR) and 0x06
                    // (LED) keep one bulb, and only 0x06 uses the LED protocol class.
                    int bulbs = 1;
                    MessagingLampProtocol proto = null;
                    if(moduleInfo[i].getModuleVariant() == 0x03){
                        bulbs = 2;
                        moduleName = "UV-VIS";   //$NON-NLS-1$
                        proto = new MessagingLampProtocol(bulbs);
                    }else if(moduleInfo[i].getModuleVariant() == 0x05) {
                        moduleName = "VIS-NIR";  //$NON-NLS-1$
                        proto = new MessagingLampProtocol(bulbs);
                    } else if (moduleInfo[i].getModuleVariant() == 0x06){
                        moduleName = "LED"; //$NON-NLS-1$
                        proto = new MessagingLampProtocol_LED(bulbs);
                    } else{
                        // unknown lamp variant; we can't recognize it
                        continue;
                    }
                        
                        // lampModules is read for both names before the post-increment on the next
                        // line, so the first recognized lamp is named Lamp 0 and gets lamp number
                        // 0, and the second gets Lamp 1. Unknown variants reach continue before
                        // this point and use no number.
                        ModuleImpl moduledescriptor = new ModuleImpl(this, i + numberOfChannels, "Lamp " + lampModules + " (" +  moduleName  + ")","" + moduleName+ " " + lampModules);  //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$  //$NON-NLS-4$
                        moduledescriptor.addFeature(new LightSourceFeatureImpl(moduledescriptor, synchObject, new ProtocolHelper[] {proto}, lampModules++, bulbs /* number of bulbs */), CleanupPolicy.REMOVE);
                        addModule(moduledescriptor, CleanupPolicy.REMOVE);
                    }
                }
            }

        // The base class runs only after every module is in place; if it fails, the method falls
        // through to return false.
        if(super.initialize(bus)){
            return true;
        }
        }catch(FeatureException ex){
            return false;
        }
        return false;
    }

    /**
     * Oxygen-sensor and lamp features are driven through the messaging protocol family. Every
     * other feature family, including ones this class does not know, maps to the legacy protocol
     * family, and the bus family is not consulted.
     */
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) {
        if(featureFamily.equals( FeatureFamilies.OOI_OXYGEN_SENSOR_FEATURE )||
            featureFamily.equals(FeatureFamilies.OOI_LAMP_FEATURE))
        {
            return  ProtocolFamilies.MESSAGING_PROTOCOL;
        }else{
            return ProtocolFamilies.OOI_PROTOCOL;
        }
    }

    /**
     * Location 0 gets the standard icon and any other value gets the alternative resource key,
     * each in a network or local form depending on the flag set by initialize. The chosen name is
     * also stored in iconName, so this call changes that field as a side effect.
     */
    public String getIconResourcePath(int location) {
        String path = BundleReader.getMessage(Jaz.class, "PATH_DEVICE_ICONS"); //$NON-NLS-1$
        if(location == 0){
            if(network){
                iconName = BundleReader.getMessage(Jaz.class, "JAZ_NETWORK"); //$NON-NLS-1$
            }else{
                iconName = BundleReader.getMessage(Jaz.class, "JAZ"); //$NON-NLS-1$
            }
        } else{
            if(network){
                iconName = BundleReader.getMessage(Jaz.class, "JAZ_NETWORKM"); //$NON-NLS-1$
            }else{
                iconName = BundleReader.getMessage(Jaz.class, "JAZM"); //$NON-NLS-1$
            }
        }
        return path + iconName;
    }
    /**
     * Holds the local icon name until initialize or getIconResourcePath replaces it.
     */
    String iconName = BundleReader.getMessage(Jaz.class, "JAZ"); //$NON-NLS-1$
    /**
     * Stays false until initialize sees a TCP/IPv4 bus; getIconResourcePath reads it to choose the
     * icon.
     */
    boolean network = false;
    /**
     * Created anew in each initialize and handed to the per-channel features that take a channel
     * index; null until the first initialize.
     */
    private MultiSpectrometerSelectionFeature multiChannelFeature;
    
}
