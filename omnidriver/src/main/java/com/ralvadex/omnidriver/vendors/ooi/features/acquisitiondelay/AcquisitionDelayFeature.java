/*
 * Declares the acquisition delay operations a device feature offers: setting a delay and reading
 * the current value and its limits. Each operation is given a Protocol and a Bus and may throw
 * FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface AcquisitionDelayFeature extends Feature, FeatureInterfaceProvider {

    /**
     * The unit is not fixed here; the implementations treat delay as microseconds.
     */
    public abstract void setAcquisitionDelay(Protocol protocol, Bus bus, int delay) throws FeatureException;

    public abstract int getAcquisitionDelayIncrementMicroseconds(Protocol protocol, Bus bus) throws FeatureException;

    public abstract int getAcquisitionDelayMaximumMicroseconds(Protocol protocol, Bus bus) throws FeatureException;

    public abstract int getAcquisitionDelayMinimumMicroseconds(Protocol protocol, Bus bus) throws FeatureException;

    public abstract int getAcquisitionDelayMicroseconds(Protocol protocol, Bus bus) throws FeatureException;

}
