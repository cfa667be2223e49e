/*
 * Supplies the metadata that firmware update features share: the feature family constant, a
 * localized description read from a resource bundle, and an adapter that wraps this feature for
 * API callers. It leaves writeFirmware to subclasses, so each one decides which protocol calls do
 * the flashing. The family and description lookups lock synchObject, the same monitor that
 * subclasses hold around their protocol calls.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.firmware;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIFirmwareUpdateFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Feature metadata common to all firmware update modules.  The actual firmware writing is left to the
 * extending classes.
 */
public abstract class FirmwareUpdateFeatureBase extends FeatureImpl implements FirmwareUpdateFeature {

    /*********************************************************************************************************
     *  Constructors
     *********************************************************************************************************/
    public FirmwareUpdateFeatureBase(
            Module moduleDescriptor,
            Object synchObject,
            ProtocolHelper[] protocolHelpers) 
    {
        // Features built with the same synchObject serialize against one another, because every
        // synchronized block here and in subclasses locks that object.
        super(moduleDescriptor, synchObject, protocolHelpers);
    }


    /*********************************************************************************************************
     *  Feature interface implemented Methods
     *********************************************************************************************************/
    public FeatureFamily getFeatureFamily() {
        // Returning a constant needs no guarding, so the lock only makes this call wait while
        // another thread holds synchObject.
        synchronized(synchObject) {
            return FeatureFamilies.OOI_FIRMWARE_FEATURE;
        }
    }


    public String getFeatureDescription() {
        String description = null;
        synchronized(synchObject) {
            // The message key is resolved against this base class, so any subclass that keeps this
            // method shows the same description text.
            description = BundleReader.getMessage(FirmwareUpdateFeatureBase.class,
                    "TXT_FirmwareFeature");
        }
        return description;
    }


    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper adapterHelper) {
        // A new adapter is created on each call and bound to the given protocol and bus.
        return new OOIFirmwareUpdateFeatureAdapter(this, protocol, bus, adapterHelper);
    }

}
