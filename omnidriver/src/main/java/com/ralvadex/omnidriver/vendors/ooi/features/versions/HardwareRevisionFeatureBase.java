/*
 * Holds the parts of the hardware-revision feature that subclasses share: a fixed feature family,
 * an adapter that wraps this feature for the API layer, and a module-properties map. The map is
 * built from the subclass's getHardwareRevision and getHardwareRevisionDescription. Subclasses
 * supply the actual device read and the description text.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.versions;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIHardwareRevisionFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

import java.util.Properties;

public abstract class HardwareRevisionFeatureBase extends FeatureImpl
                                                  implements HardwareRevisionFeature
{
    public HardwareRevisionFeatureBase(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers)
    {
        super(moduleDescriptor, synchObject, helpers);
    }

    public FeatureFamily getFeatureFamily()
    {
        synchronized(synchObject)
        {
            return FeatureFamilies.OOI_HARDWARE_REVISION_FEATURE;
        }
    }

    public FeatureInterface getFeatureInterface(Protocol protocol,
                                                Bus r,
                                                DeviceInterfaceHelper deviceInterface)
    {
        return new OOIHardwareRevisionFeatureAdapter(this, protocol, r, deviceInterface);
    }

    public Properties getModuleProperties(Protocol p, Bus r)
    {
        Properties retval = new Properties();
        
        // This starting value is never reported, because a failed read returns before it is used.
        int revision = 0;
        try
        {
            revision = getHardwareRevision(p, r);
        }
        catch (FeatureException fe)
        {
            // A failed read gives an empty Properties instead of an exception, so callers that
            // gather module properties just get no revision entry.
            return retval;
        }
        
        // The localized description becomes the key and the decimal revision the value; for
        // example, revision 3 gives one entry that maps that text to "3".
        retval.setProperty(getHardwareRevisionDescription(), Integer.toString(revision));
        
        return retval;
    }
}
