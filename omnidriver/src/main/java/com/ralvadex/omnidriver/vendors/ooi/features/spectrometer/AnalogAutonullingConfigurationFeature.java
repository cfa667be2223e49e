/*
 * Declares the operations for an analog autonulling configuration, where an offset count and a
 * reference count can be written to and read back from a device over a given protocol and bus.
 * Each count has its own constraints object that a caller can query before setting values.
 * getSpectrum returns spectrum update data through the same protocol and bus pair, and every
 * operation reports failures as FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.data.OffsetConstraints;
import com.ralvadex.omnidriver.common.data.ReferenceConstraints;
import com.ralvadex.omnidriver.common.data.SpectrumUpdateData;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface AnalogAutonullingConfigurationFeature extends Feature, FeatureInterfaceProvider
{
    public abstract void setOffsetCount(Protocol protocol, Bus bus, int numberOfCounts)
    throws FeatureException;

    public abstract void setReferenceCount(Protocol protocol, Bus bus, int numberOfCounts)
    throws FeatureException;

    public abstract int getReferenceCount(Protocol protocol, Bus bus)
    throws FeatureException;

    public abstract int getOffsetCount(Protocol protocol, Bus bus)
    throws FeatureException;
    
    public abstract OffsetConstraints getOffsetConstraints(Protocol protocol, Bus bus)
    throws FeatureException;
    
    public abstract ReferenceConstraints getReferenceConstraints(Protocol protocol, Bus bus)
    throws FeatureException;

    public abstract SpectrumUpdateData getSpectrum(Protocol protocol, Bus bus)
    throws FeatureException;
}
