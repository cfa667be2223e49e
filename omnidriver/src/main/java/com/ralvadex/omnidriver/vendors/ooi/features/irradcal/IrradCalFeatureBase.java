package com.ralvadex.omnidriver.vendors.ooi.features.irradcal;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIIrradCalFeatureAdapter;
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
 * This class serves as a base class for irradiance calibration
 * Feature implementations.
 * @Program OmniDriver
 */
public abstract class IrradCalFeatureBase 
    extends FeatureImpl 
    implements IrradCalFeature 
{
    /**
     * Constructs an instance of this Feature with the specified module 
     * descriptor and lock object.
     * @param moduleDescriptor the descriptor for the Module on which this 
     * Feature was detected
     * @param obj the lock object used for mutlithreaded sychronization
     */
    public IrradCalFeatureBase(Module moduleDescriptor, Object obj, 
                               ProtocolHelper[] helpers) 
    {
        // The lock object goes to FeatureImpl; subclass methods synchronize on the inherited
        // synchObject, so calls that share that lock run one at a time.
        super(moduleDescriptor,obj,helpers);
    }

    /**
     * Returns the FeatureFamily to which this Feature belongs.
     * @return the FeatureFamily to which this Feature belongs
     */
    public FeatureFamily getFeatureFamily()
    {
        // Every subclass reports this same family, so all irradiance calibration features are
        // grouped together whichever implementation is detected.
        return FeatureFamilies.OOI_IRRAD_CALIBRATION_FEATURE;
    }
    
    /**
     * Returns the description of this Feature.
     * @return the description of this Feature
     */
    public String getFeatureDescription() 
    {
        // The message lookup runs under the shared lock, like the device calls in subclasses.
        synchronized(synchObject)
        {
            return BundleReader.getMessage(IrradCalFeatureBase.class,
                "TXT_IrradCalFeatureDescription"); //$NON-NLS-1$
        }
    }

    /**
     * Returns the FeatureInterface to which this Feature 
     * is being adapted.
     * @return the FeatureInterface to which this Feature is being adapted
     */
    public FeatureInterface getFeatureInterface(Protocol protocol,Bus bus,
        DeviceInterfaceHelper deviceHelper) 
    {
        // A new adapter is built on every call and bound to the given protocol and bus; callers
        // who want one stable instance must keep the one returned.
        return new OOIIrradCalFeatureAdapter(this,protocol,bus,
            deviceHelper);
    }
}
