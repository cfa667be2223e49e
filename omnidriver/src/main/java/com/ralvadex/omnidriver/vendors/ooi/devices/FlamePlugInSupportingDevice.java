/*
 * Adds a probe for a Flame attachment to plug-in device setup. When unProgAttached is set before
 * initialize runs, initialize exchanges I2C bytes through a throwaway module. Byte 3 of the reply
 * then picks which of two light-source modules to register. Both add methods build a module at
 * index 80 holding one Flame light-source feature. They differ only in the module names and in the
 * index passed to OOIFlameLightSourceProtocol, and each registers the module only if its feature
 * initializes.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeatureImpl_Flame;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIFlameLightSourceProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyI2CProtocol;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class FlamePlugInSupportingDevice extends PlugInSupportingDevice {

    
    /**
     * Defaults to false, so initialize skips the I2C probe unless setProgramAttach(true) was
     * called before it.
     */
    protected boolean unProgAttached = false;
    @Override
    public boolean initialize(Bus bus) {
        // Base initialization must succeed first; a false result is passed on and no probe is
        // made.
        if(!super.initialize(bus)) return false;
        
        try
        {
            if(unProgAttached)
            {
                // The I2C feature needs an owning module, so a temporary one is built; it is never
                // added to the device, so it does not appear among the device's modules.
                ModuleImpl temporaryModule = new ModuleImpl(this, 99,"temporary", "");

                I2CFeature i2c = new I2CFeatureImpl_Legacy(temporaryModule, synchObject,
                        new ProtocolHelper[] {
                            new OOILegacyI2CProtocol()
                        });
                
                Protocol proti2c;
                // The protocol is looked up from the plug-in provider feature's family and the bus
                // family.
                proti2c = getProtocolImplementationForFeatureFamily (plugInProviderFeature.getFeatureFamily(), bus.getBusFamily());
                i2c.initialize(proti2c, bus);
                byte addr =  (byte) 0x52;  
                byte [] req = { 0, (byte) 0x52, 0, 0};
                // Sends the four-byte request to address 0x52, waits 20 ms, then reads eight bytes
                // back from the same address; an interrupted sleep is only logged and the read
                // still happens.
                i2c.writeI2CBytes(proti2c, bus, 0, addr, req); 
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ex) {
                    Logger.getLogger(PlugInSupportingDevice.class.getName()).log(Level.SEVERE, null, ex);
                }
                byte [] res = i2c.readI2CBytes(proti2c, bus, 0, addr, 8); 

                // byte 3 of the reply identifies the attachment type
                if((int) res[3] == 0x04) addFlameAttachmentV1(bus, protocol);
                else if((int) res[3] == 0x05) addFlameAttachmentV2(bus, protocol);
                
            }
        }catch(FeatureException ex)
        {
            // A feature failure during the probe is logged and initialize still returns true, so
            // the device stays usable with no attachment module.
            OmniDriverLogger.getLogger().severe(ex.getMessage());
            return true;
        }
        return true;
    }
        
    
    
    
    protected void addFlameAttachmentV1(Bus bus, Protocol protocol) {
                
        ModuleImpl plugInModuleDescriptor = new ModuleImpl(this, 80,"DA-CUV-VIS-NIR", "DA-CUV-VIS-NIR");
        LightSourceFeature da_cuv_vis_nir_feature = new LightSourceFeatureImpl_Flame(plugInModuleDescriptor, synchObject,
            new ProtocolHelper[] {
            new OOIFlameLightSourceProtocol(0)
            }, 0);
        // If the light-source feature fails to initialize, neither the feature nor its module is
        // added.
        if(!da_cuv_vis_nir_feature.initialize(protocol, bus)) return;

        plugInModuleDescriptor.addFeature(da_cuv_vis_nir_feature, CleanupPolicy.REMOVE);        
        addModule(plugInModuleDescriptor, CleanupPolicy.REMOVE);
    } 
    
    protected void addFlameAttachmentV2(Bus bus, Protocol protocol) {
        
        ModuleImpl plugInModuleDescriptor = new ModuleImpl(this, 80,"DA-CUV-UV-VIS", "DA-CUV-UV-VIS");
        LightSourceFeature da_cuv_uv_vis_feature = new LightSourceFeatureImpl_Flame(plugInModuleDescriptor, synchObject,
            new ProtocolHelper[] {
            new OOIFlameLightSourceProtocol(1)
            }, 0);
        // Same rule as the first attachment: on a failed initialize nothing is registered.
        if(!da_cuv_uv_vis_feature.initialize(protocol, bus)) return;

        plugInModuleDescriptor.addFeature(da_cuv_uv_vis_feature, CleanupPolicy.REMOVE);
        
        addModule(plugInModuleDescriptor, CleanupPolicy.REMOVE);
    }
        
    protected void setProgramAttach(boolean value)
    {
        unProgAttached = value;
    }
        
}
