/*
 * Reads the electronics hardware revision by finding the HardwareRevisionProtocolInterface that
 * matches the given Protocol and asking it over the Bus. Every method here locks the shared
 * synchObject, so device reads and text lookups don't interleave with other work that uses the
 * same lock. Failures come out as FeatureException, which the base class turns into an empty
 * properties map.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.versions;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.HardwareRevisionProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

public class HardwareRevisionFeatureImpl extends HardwareRevisionFeatureBase
{
    public HardwareRevisionFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers)
    {
        super(moduleDescriptor, synchObject, helpers);
    }
    
    public String getFeatureDescription()
    {
        synchronized(synchObject)
        {
            return BundleReader.getMessage(HardwareRevisionFeatureImpl.class, "TXT_HostFirmwareVersionFeature");
        }
    }

    public int getHardwareRevision(Protocol protocol, Bus r) throws FeatureException
    {
        synchronized(synchObject)
        {
            HardwareRevisionProtocolInterface bridge = null;
            try
            {
                bridge = lookupProtocolImpl(protocol, HardwareRevisionProtocolInterface.class);
            }
            catch (FeatureProtocolNotFoundException ex)
            {
                // This is rethrown with a fixed message, and the caught exception's own message is
                // dropped.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for hardware revision feature");
            }
            
            try
            {
                return bridge.readHardwareRevision(r);
            }
            catch (ProtocolException exception)
            {
                // Protocol failures are wrapped as a plain FeatureException that carries the
                // protocol message, so callers only handle the feature-level exception type.
                throw new FeatureException("Caught protocol exception: " + exception.getMessage());
            }
        }
    }

    public String getHardwareRevisionDescription()
    {
        synchronized(synchObject)
        {
            // The base class's getModuleProperties also uses this text as the property key.
            return BundleReader.getMessage(HardwareRevisionFeatureImpl.class, "TXT_ElectronicsHardwareRevision");
        }
    }
}
