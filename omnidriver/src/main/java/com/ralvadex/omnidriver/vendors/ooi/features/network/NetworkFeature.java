package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.api.constants.NetworkType;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * This is the baseclass for a generic networking feature.
 */
public interface NetworkFeature extends Feature {

    /**
     * This feature will return the OOI type for the network interface. This identifies the addressing
     * modes and protocols available on the interface.
     *
     * @param proto - index identifying the protocol used to access the feature.
     * @param bus - index identifying the I/O bus over which feature will be executed.
     * @return the network type
     * @throws FeatureException - thrown if there was a problem executing the feature
     */
     NetworkType getNetworkType(Protocol proto, Bus bus)
            throws FeatureException;

    /**
     * This feature will return true if network supports multicast IP addresses.
     *
     * @param proto - index identifying the protocol used to access the feature.
     * @param bus - index identifying the I/O bus over which feature will be executed.
     * @return true (multicast is supported) or false (multicast is not supported)
     * @throws FeatureException - thrown if there was a problem executing the feature
     */
     boolean supportsMulticast(Protocol proto, Bus bus)
            throws FeatureException;
}
