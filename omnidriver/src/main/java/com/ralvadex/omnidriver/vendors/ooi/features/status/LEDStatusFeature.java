package com.ralvadex.omnidriver.vendors.ooi.features.status;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Generic LED Status Feature interface.
 *
 */
public interface LEDStatusFeature extends Feature, FeatureInterfaceProvider{
    /**
     * returns the LED status.
     * @param protocol
     * @param bus
     * @return
     * @throws com.ralvadex.omnidriver.common.exceptions.FeatureException
     */
    boolean getLEDStatusEnable(Protocol protocol, Bus bus) throws FeatureException;

    /**
     * sets the LED status.
     * @param protocol
     * @param bus
     * @param workingEnable
     * @throws com.ralvadex.omnidriver.common.exceptions.FeatureException
     */
    void setLEDStatusEnable(Protocol protocol, Bus bus, boolean workingEnable) throws FeatureException;

}
