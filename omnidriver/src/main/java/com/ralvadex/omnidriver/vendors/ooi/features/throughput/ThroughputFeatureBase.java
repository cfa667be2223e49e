package com.ralvadex.omnidriver.vendors.ooi.features.throughput;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIThroughputFeatureAdapter;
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
 * Holds the shared state and identity of a throughput feature. Subclasses supply the buffer
 * operations on the device.
 */
public abstract class ThroughputFeatureBase
    extends FeatureImpl
    implements ThroughputFeature
{
    /**
     * setSpectraCount can change this value after construction.
     */
    protected int numberOfSpectra;
    /**
     * This value is assigned only in the constructor.
     */
    protected int numberOfBuffers;

    public ThroughputFeatureBase(Module    moduleDescriptor,
                                 Object    synchObject,
                                 ProtocolHelper[] protocolHelpers,
                                 int numberOfSpectra, int numberOfBuffers)
    {
        super(moduleDescriptor, synchObject, protocolHelpers);
        this.numberOfSpectra = numberOfSpectra;
        this.numberOfBuffers = numberOfBuffers;
    }

    /**
     *  This function allows the Throughput feature to remember the current operating
     *  spectra count so callers don't have to provide that information.
     *
     *  @param value number of spectra being averaged together
     **/
    @Override
    public void setSpectraCount(int value)
    {
        // The value is stored unchecked, so zero or negative counts are kept as given. This
        // method, unlike the others in this class, does not lock synchObject.
        this.numberOfSpectra = value;
    }

    /**
     *  Return FeatureFamilies.OOI_THROUGHPUT_FEATURE.
     *
     *  @return Feature family
     **/
    @Override
    public FeatureFamily getFeatureFamily()
    {
        // This locks the synchObject shared with the other features of the module.
        synchronized (synchObject) {
            return FeatureFamilies.OOI_THROUGHPUT_FEATURE;
        }
    }

    /**
     *  Returns the feature description.
     *
     *  @return Feature description
     **/
    @Override
    public String getFeatureDescription()
    {
        synchronized (synchObject) {
            return BundleReader.getMessage(ThroughputFeatureBase.class, "TXT_ThroughputFeatureDescription");
        }
    }

    /**
     * Used to retrieve throughput feature <code>FeatureInterface</code>
     * for a higher level API.
     *
     * @param protocol reference to the protocol used to talk with the module
     * @param bus reference to the bus which the module is attached
     * @param interfaceHelper instance used to access the device interface
     *
     * @return the <code>FeatureInterface</code>
     */
    @Override
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus,
                                                DeviceInterfaceHelper interfaceHelper)
    {
        // Each call builds a new adapter bound to the given protocol and bus, and no adapter is
        // cached.
        return new OOIThroughputFeatureAdapter(this, protocol, bus, interfaceHelper);
    }
}
