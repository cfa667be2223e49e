package com.ralvadex.omnidriver.vendors.ooi.features.versions;

import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.HostInterfaceVersionProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * <p>Implements <code>FirmwareVersionFeature</code> by describing the version number as
 * being for the Processor (host interface).  This class provides custom feature
 * titles and reads the version through the host interface version protocol.</p>
 * @see com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureBase
 */
public class FirmwareVersionFeatureImpl_Processor extends FirmwareVersionFeatureBase
{
    /**
     * Create a Processor Firmware Version Feature
     * @param moduleDescriptor <code>Module</code> that is the root of the feature tree
     * @param synchObject to synchronize access on (from FeatureTree)
     * @param helpers to support transport protocols (IO)
     */
    public FirmwareVersionFeatureImpl_Processor(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers)
    {
        super(moduleDescriptor, synchObject, helpers);
    }

    /**
     * <p>Determine the Processor Firmware Version Feature is supported and read settings
     * from the device.</p>
     * @param protocol to use to communicate with the device
     * @param r bus to communicate with the device
     * @return true if the feature is supported and did read settings from the 
     * hardware correctly, false otherwise
     */
    public boolean initialize(Protocol protocol, Bus r)
    {
        // Holding synchObject keeps both device reads and both field updates together with respect
        // to other methods that lock the same object.
        synchronized(synchObject)
        {
            HostInterfaceVersionProtocolInterface bridge = null;
            try
            {
                bridge = lookupProtocolImpl(protocol, HostInterfaceVersionProtocolInterface.class);
            }
            catch (FeatureProtocolNotFoundException ex)
            {
                // A missing protocol implementation means the feature is unsupported on this
                // device, so report false instead of throwing.
                return false;
            }

            try
            {
                // Each value is updated on its own. A null result leaves the previous value in
                // place, so a device may supply only the number or only the string.
                Number n = bridge.readVersionNumber(r);
                if (null != n)
                    this.firmwareVersionValue = n.intValue();

                String s = bridge.readVersionString(r);
                if (null != s)
                    this.firmwareVersion = s;

                // This is true even when both reads returned null and nothing was updated.
                return true;
            }
            catch (ProtocolException exception)
            {
                // If the string read fails after the number read succeeded, firmwareVersionValue
                // already holds the new number although false is returned.
                return false;
            }            
        }
    }

    /**
     * Returns the text description of the feature
     * @return String description of feature
     */
    public String getFeatureDescription()
    {
        synchronized(synchObject)
        {
            return BundleReader.getMessage(FirmwareVersionFeatureImpl_Processor.class,"TXT_ProcessorVersionFeature");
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
            return BundleReader.getMessage(FirmwareVersionFeatureImpl_Processor.class,"TXT_Processor");
        }
    }
}
