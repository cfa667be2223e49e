/*
 * Declares how a networked device's interfaces are counted and obtained over a given Protocol and
 * Bus, either one NetworkInterfaceFeature by index or all of them at once, and adds
 * feature-interface creation through FeatureInterfaceProvider.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.List;

public interface NetworkInterfaceProviderFeature extends Feature, FeatureInterfaceProvider {

    public int getNumberOfInterfaces(Protocol proto, Bus bus) throws FeatureException;

    public NetworkInterfaceFeature getNetworkInterface(Protocol proto, Bus bus, int intfIndex) throws FeatureException;

    public List<NetworkInterfaceFeature> getAllNetworkInterfaces(Protocol proto, Bus bus) throws FeatureException;
}
