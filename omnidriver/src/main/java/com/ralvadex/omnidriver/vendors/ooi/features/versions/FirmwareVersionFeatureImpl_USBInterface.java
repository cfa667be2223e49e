package com.ralvadex.omnidriver.vendors.ooi.features.versions;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * <p>Implements <code>FirmwareVersionFeature</code> by describing the version number as
 * being for the USB Interface.  This class just provides custom feature
 * titles, initialize is inherited from <code>FirmwareVersionFeatureImpl_HostInterface</code>.</p>
 * @see com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_HostInterface
 */
public class FirmwareVersionFeatureImpl_USBInterface extends FirmwareVersionFeatureImpl_HostInterface
{
    /**
     * Create a USBInterface Firmware Version Feature
     * @param moduleDescriptor <code>Module</code> that is the root of the feature tree
     * @param synchObject to synchronize access on (from FeatureTree)
     * @param helpers to support transport protocols (IO)
     */
    public FirmwareVersionFeatureImpl_USBInterface(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers)
    {
        // Initialization is inherited unchanged. Only the two descriptive texts below differ from
        // the parent.
        super(moduleDescriptor, synchObject, helpers);
    }

    /**
     * Returns the text description of the feature
     * @return String description of feature
     */
    public String getFeatureDescription()
    {
        synchronized(synchObject)
        {
            // The message is looked up with this class rather than the parent, so this key and
            // TXT_USBInterface must be resolvable for this class. Otherwise the USB variant shows
            // no text of its own.
            return BundleReader.getMessage(FirmwareVersionFeatureImpl_USBInterface.class,"TXT_USBInterfaceVersionFeature");
        }
    }

    /**
     * Returns the text after "Firmware Version" in a description of a firmware release
     * @return String description of feature
     */
    public String getFirmwareVersionDescription()
    {
        synchronized(synchObject)
        {
            return BundleReader.getMessage(FirmwareVersionFeatureImpl_USBInterface.class,"TXT_USBInterface");
        }
    }
}
