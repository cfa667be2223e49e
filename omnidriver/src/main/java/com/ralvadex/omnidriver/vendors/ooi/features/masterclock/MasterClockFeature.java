package com.ralvadex.omnidriver.vendors.ooi.features.masterclock;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * The rate is given in kHz as an int. Any range limits are enforced by the protocol
 * implementation, and a rejected value surfaces as FeatureException.
 */
public interface MasterClockFeature extends Feature {
    /** Set the master clock rate of the device.  Failures are reported as a
     *  feature exception.
     * 
     * @param protocol
     * @param occi
     * @param rateKHz
     * @throws FeatureException 
     */
    public void setMasterClockRateKHz(Protocol protocol, 
                                      Bus occi, 
                                      int rateKHz)
        throws FeatureException;
}
