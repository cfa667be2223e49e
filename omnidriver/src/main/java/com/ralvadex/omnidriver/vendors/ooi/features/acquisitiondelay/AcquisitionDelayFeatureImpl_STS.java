/*
 * Acquisition delay feature with fixed limits: delays from 0 to 335500 microseconds in steps of 1.
 * Setting the delay and reading the current value are inherited, so the current value is the last
 * one set successfully, or 0 before any set.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay;

import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

/**
 * A derivation of <code>AcquisitionDelayFeatureImpl</code> with fixed limits:
 *    <ul>
 *        <li> <code>getAcquisitionDelayIncrementMicroseconds</code>
 *        <li> <code>getAcquisitionDelayMaximumMicroseconds</code>
 *        <li> <code>getAcquisitionDelayMinimumMicroseconds</code>
 *    </ul>
 * 
 * The current delay is the last delay that was set.
 * 
 */
public class AcquisitionDelayFeatureImpl_STS extends AcquisitionDelayFeatureImpl {

    private final int STS_ACQUISITION_DELAY_INCREMENT_USEC = 1;
    private final int STS_ACQUISITION_DELAY_MINIMUM_USEC = 0;
    /**
     * These limits are only reported; the inherited setter passes any value to the protocol
     * without checking it against them.
     */
    private final int STS_ACQUISITION_DELAY_MAXIMUM_USEC = 335500;

    public AcquisitionDelayFeatureImpl_STS(Module moduleDescriptor, Object synchObject,
        ProtocolHelper[] protocolHelpers) {
        super(moduleDescriptor, synchObject, protocolHelpers);
    }

    /**
     * No device query is made here, so unlike the inherited methods this declares no
     * FeatureException.
     */
    public int getAcquisitionDelayIncrementMicroseconds(Protocol protocol, Bus bus) {
        return STS_ACQUISITION_DELAY_INCREMENT_USEC;
    }
    
    public int getAcquisitionDelayMaximumMicroseconds(Protocol protocol, Bus bus) {
        return STS_ACQUISITION_DELAY_MAXIMUM_USEC;
    }
    
    public int getAcquisitionDelayMinimumMicroseconds(Protocol protocol, Bus bus) {
        return STS_ACQUISITION_DELAY_MINIMUM_USEC;
    }

}
