package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.List;

/**
 * Controls one network interface, selected by a zero-based index. NetworkInterfaceFactory builds
 * the implementation from a single data link descriptor. It gives the data link feature and every
 * network-layer feature the same interface index and the same synchronization object, so their
 * calls serialize on one lock. For data link types the factory does not build, the implementation
 * is given a null data link. For network types the factory does not handle, it is given null
 * network entries.
 */
public interface NetworkInterfaceFeature extends Feature {

	/**
	 * This feature returns the interface index (zero-indexed).
	 *
	 * @param proto
	 *            - index identifying the protocol used to access the feature.
	 * @param bus
	 *            - index identifying the I/O bus over which feature will be executed.
	 * @return interface index
     * @throws FeatureException - thrown if there was a problem executing the feature
	 */
	public int getInterfaceIndex(Protocol proto, Bus bus)
			throws FeatureException;
	
	/**
	 * This feature will return true if the network interface is enabled. A disabled
	 * interface has no communication in or out of it. Typically this is because the
	 * interface has been administratively disabled (via software or GUI), or is
	 * configured and not connected to a network. These two cases may be
	 * indistinguishable. For example, if the wireless card is powered down, there
	 * will be no hardware layer link indicator. If the wireless card is active but
	 * not connected to an access point then the indicator will be off. In both of
	 * these scenarios, the interface will be disabled.
	 *
	 * @param proto
	 *            - index identifying the protocol used to access the feature.
	 * @param bus
	 *            - index identifying the I/O bus over which feature will be executed.
	 * @return true (network is enabled) or false (network is not enabled)
     * @throws FeatureException - thrown if there was a problem executing the feature
	 */
	public boolean isInterfaceEnabled(Protocol proto, Bus bus)
			throws FeatureException;

	/**
	 * This feature enables or disables the network interface.
	 *
	 * @param proto
	 *            - index identifying the protocol used to access the feature.
	 * @param bus
	 *            - index identifying the I/O bus over which feature will be executed.
	 * @param enable
	 *            - true (enables network interface) or false (disables network
	 *            interface)
     * @throws FeatureException - thrown if there was a problem executing the feature
	 */
	public void setInterfaceEnable(Protocol proto, Bus bus, boolean enable)
			throws FeatureException;

	/**
	 * Get the DataLink for this network interface.
	 *
	 * @param proto
	 *            - index identifying the protocol used to access the feature.
	 * @param bus
	 *            - index identifying the I/O bus over which feature will be executed.
	 * @return DataLink object
     * @throws FeatureException - thrown if there was a problem executing the feature
	 */
	public DataLinkFeature getDataLink(Protocol proto, Bus bus) throws FeatureException;
	
	/**
	 * Get the networks supported by this data link.
	 *
	 * @param proto
	 *            - index identifying the protocol used to access the feature.
	 * @param bus
	 *            - index identifying the I/O bus over which feature will be executed.
	 * @return List of Networks
     * @throws FeatureException - thrown if there was a problem executing the feature
	 */
	public List<NetworkFeature> getNetworks(Protocol proto, Bus bus)
			throws FeatureException;

	/**
	 * Once changes have been made to the network interface, this command must be sent 
	 * to save the settings and restart the network interface.
	 *
	 * @param proto
	 *            - index identifying the protocol used to access the feature.
	 * @param bus
	 *            - index identifying the I/O bus over which feature will be executed.
     * @throws FeatureException - thrown if there was a problem executing the feature
	 */
	public void saveSettings(Protocol proto, Bus bus)
			throws FeatureException;
		

}
