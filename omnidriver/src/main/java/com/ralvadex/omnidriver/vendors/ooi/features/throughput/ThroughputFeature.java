/*
 * Declares the throughput contract for a device: a spectra count kept by the feature, plus buffer
 * operations that each take the protocol and bus and may throw FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.throughput;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface ThroughputFeature
    extends Feature, FeatureInterfaceProvider
{
    /**
     * Takes no protocol or bus, unlike every other method here; the shown base class only stores
     * the value.
     */
    public void setSpectraCount(int value);
    public boolean getBufferEnable(Protocol protocol, Bus bus)
            throws FeatureException;
    public void setBufferEnable(Protocol protocol, Bus bus, boolean enable)
            throws FeatureException;
    public void clearBuffer(Protocol protocol, Bus bus)
            throws FeatureException;
    public int getNumberOfElements(Protocol protocol, Bus bus)
            throws FeatureException;
    public void setB2BCapacity(Protocol protocol, Bus bus, int depth)
            throws FeatureException;
}
