/*
 * Reads the host interface firmware version as two separate values, a number and a string, through
 * the protocol's HostInterfaceVersionProtocolInterface implementation. The string is stored as
 * read, not rebuilt from the number, so the two agree only as far as the device's answers do.
 */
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
 * Implementation of the version firmware via a Host Interface Version protocol.
 */
public class FirmwareVersionFeatureImpl_HostInterface extends FirmwareVersionFeatureBase
{
    public FirmwareVersionFeatureImpl_HostInterface (Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolHelpers)
    {
        super (moduleDescriptor, synchObject, protocolHelpers);
    }

    @Override
    public boolean
    initialize (Protocol protocol, Bus bus)
    {
        synchronized (synchObject)
        {
            HostInterfaceVersionProtocolInterface bridge = null;

            try
            {
                // A missing implementation makes initialize return false without touching either
                // field.
                bridge = lookupProtocolImpl (protocol, HostInterfaceVersionProtocolInterface.class);

            }
            catch (FeatureProtocolNotFoundException ex)
            {

                return false;
            }

            try
            {
                Number n = bridge.readVersionNumber (bus);

                // A null number leaves firmwareVersionValue unchanged (0 on a fresh instance) and
                // does not fail initialization.
                if (null != n)
                {
                    firmwareVersionValue = n.intValue ();
                }

                // The number is already stored before this read. If this read throws, initialize
                // returns false holding the new number but the old string.
                String rawVersion = bridge.readVersionString (bus);
                if (null != rawVersion)
                {
                    firmwareVersion = rawVersion;
                }

                // Returned even when both reads gave null, in which case the fields still hold
                // their earlier values.
                return true;
            }
            catch (ProtocolException exception)
            {
                return false;
            }
        }
    }

    @Override
    public String
    getFeatureDescription ()
    {
        synchronized (synchObject)
        {
            return BundleReader.getMessage (FirmwareVersionFeatureImpl_HostInterface.class, "TXT_HostFirmwareVersionFeature");
        }
    }

    @Override
    public String
    getFirmwareVersionDescription ()
    {
        synchronized (synchObject)
        {
            return BundleReader.getMessage (FirmwareVersionFeatureImpl_HostInterface.class, "TXT_HostInterface");
        }
    }
}
