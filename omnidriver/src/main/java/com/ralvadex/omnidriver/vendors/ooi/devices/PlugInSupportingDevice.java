/*
 * Initializes a device that may carry one plug-in lamp accessory, found over the bus after base
 * initialization succeeds. Each call first strips modules whose ID is at or above MODULE_OFFSET,
 * so a module added by an earlier call does not linger. It then asks a plug-in provider feature
 * for a plug-in count and a reply whose first byte picks what to attach: 2 adds a USB-LS-450
 * module, 3 adds a USB-ISS-UV-VIS light-source module, both at ID MODULE_OFFSET with REMOVE
 * cleanup. No plug-ins, ID 1 or an unknown ID still return true; failed feature setup and
 * FeatureException return false.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.DeviceImpl;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.plugins.PlugInProviderFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.plugins.PlugInProviderFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.plugins.USB_LS_450_Feature;
import com.ralvadex.omnidriver.vendors.ooi.features.plugins.USB_LS_450_FeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyLampProtocol_ISS_UV_VIS;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIPlugInProviderProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.USB_LS450_Protocol;

import java.util.Iterator;

public abstract class PlugInSupportingDevice extends DeviceImpl {

    /**
     * Boundary between fixed modules and plug-in modules: initialize drops every module whose ID
     * is 80 or more, and adds a found plug-in at exactly 80.
     */
    protected static final int MODULE_OFFSET = 80;
    /**
     * Resolved on each initialize call for the plug-in provider's feature family on the given bus,
     * then reused to initialize whichever plug-in feature is created.
     */
    protected Protocol protocol;
    /**
     * Replaced on every initialize call with a new provider bound to a temporary module.
     */
    protected PlugInProviderFeature plugInProviderFeature;

    @Override
    public boolean initialize(Bus bus) {
        try {
            // Base initialization must succeed first; on failure nothing is stripped or probed and
            // false is returned.
            if (!super.initialize(bus)) {
                return false;
            }

            // remove any plug-in modules
            Iterator<DeviceImpl.ModuleWrapper> iter = modules.iterator();
            while (iter.hasNext()) {
                DeviceImpl.ModuleWrapper wrapper = iter.next();
                Module m = wrapper.getModule();
                if (m.getID() >= MODULE_OFFSET) {
                    iter.remove();
                }
            }
            // The provider feature needs an owning module, but this ID 99 module is never passed
            // to addModule, so it does not appear among the device's modules.
            ModuleImpl temp = new ModuleImpl(this, 99, "temporary", "");
            plugInProviderFeature = new PlugInProviderFeatureImpl(temp,
                    synchObject,
                    new ProtocolHelper[]{new OOIPlugInProviderProtocol()});
            protocol = this.getProtocolImplementationForFeatureFamily(plugInProviderFeature.getFeatureFamily(),
                    bus.getBusFamily());
            // A null lookup is logged as severe and ends plug-in setup with false.
            if (null == protocol) {
                OmniDriverLogger.getLogger().severe("Could not finish initialization of Plug-In features; got NULL for implementation of PlugInProviderFeature protocol.  This should not happen.");
                return false;
            }
            // A count of zero ends here with success, so initializePlugIns is never sent.
            int numberOfPlugins = plugInProviderFeature.getNumberOfPlugIns(protocol, bus);
            if (numberOfPlugins == 0) {
                return true;
            }
            byte[] plugIns = plugInProviderFeature.initializePlugIns(protocol, bus);
            // An empty reply ends initialization successfully with no module.
            if (plugIns.length < 1) {
                return true;
            }
            // we only care about first field
            byte lampPluginId = plugIns[0];
            // ID 1 needs no extra module and counts as success.
            if (lampPluginId == 1) { // we expect this one...
                return true;
            }
            if (lampPluginId == 2) {
                // 450...
                ModuleImpl plugInModuleDescriptor = new ModuleImpl(this, MODULE_OFFSET, "USB-LS-450", "USB-LS-450");
                USB_LS_450_Feature usb_ls_450_feature = new USB_LS_450_FeatureImpl(plugInModuleDescriptor,
                        synchObject,
                        new ProtocolHelper[]{new USB_LS450_Protocol()});
                // If the feature fails to initialize, false is returned before the module is
                // added, leaving no module at MODULE_OFFSET.
                if (!usb_ls_450_feature.initialize(protocol, bus)) {
                    return false;
                }
                plugInModuleDescriptor.addFeature(usb_ls_450_feature, CleanupPolicy.REMOVE);
                addModule(plugInModuleDescriptor, CleanupPolicy.REMOVE);
                return true;
            } else if (lampPluginId == 3) {
                // ISS-UV-VIS
                ModuleImpl plugInModuleDescriptor = new ModuleImpl(this, MODULE_OFFSET, "USB-ISS-UV-VIS", "USB-ISS-UV-VIS");
                LightSourceFeature usb_iss_uv_vis_feature = new LightSourceFeatureImpl(plugInModuleDescriptor,
                        synchObject,
                        new ProtocolHelper[]{new OOILegacyLampProtocol_ISS_UV_VIS()},
                        0,
                        2);
                // Same order as the 450 branch: initialize the feature with the provider protocol,
                // attach it to the module, then register the module.
                if (usb_iss_uv_vis_feature.initialize(protocol, bus)) {
                    plugInModuleDescriptor.addFeature(usb_iss_uv_vis_feature, CleanupPolicy.REMOVE);
                    addModule(plugInModuleDescriptor, CleanupPolicy.REMOVE);
                    return true;
                }
                return false;
            } else {
                return true;
            }
        } catch (FeatureException ex) {
            // Any FeatureException from the steps above is logged by message and turns into false.
            OmniDriverLogger.getLogger().severe(ex.getMessage());
            return false;
        }
    }

}
