package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.types.IPv4Address;
import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;

import java.util.List;

/***
 * An interface to query the IPv4 capabilities.
 *
 */
public interface IPv4FeatureInterface extends NetworkFeatureInterface {

    /**
     * Determine if DHCP is enabled on this device.
     *
     * @return boolean True if DHCP is enabled.
     * @throws OOIException If the request cannot be completed.
     */
    public boolean isDHCPEnabled();

    /**
     * Sets the DHCP enable.
     *
     * @param enable boolean The enable for DHCP.
     * @throws OOIException If the request cannot be completed.
     */
    public void setDHCPEnable(boolean enable);

    /**
     * Gets the IPv4 addresses.
     *
     * @return List of IPv4 addresses.
     * @throws OOIException If the request cannot be completed.
     */
    public List<IPv4SubnetAddress> getIPv4Addresses();

    /**
     * Add an IPv4 address.
     *
     * @param address IPv4SubnetAddress The new address to add.
     * @throws OOIException If the request cannot be completed.
     */
    public void addIPv4Address(IPv4SubnetAddress address);

    /**
     * Remove an IPv4 address.
     *
     * @param index int Index.
     * @throws OOIException If the request cannot be completed.
     */
    public void removeIPv4Address(int index);

    /**
     * Get the IPv4 gateway address.
     *
     * @return IPv4Address The current gateway address.
     * @throws OOIException If the request cannot be completed.
     */
    public IPv4Address getIPv4Gateway();

    /**
     * Set the IPv4 gateway address.
     *
     * @param gateway IPv4Address The new gateway.
     * @throws OOIException If the request cannot be completed.
     */
    public void setIPv4Gateway(IPv4Address gateway);

    /**
     * Determines if this device supports IPv4 multicast.
     *
     * @return boolean True if the device supports IPv4 multicast.
     */
    public boolean supportsMulticast();

    /**
     * An interface defining the capabilities of a device which supports
     * multicast.
     *
     */
    public interface Multicast extends IPv4FeatureInterface {

        /**
         * Get the multicast group enable.
         *
         * @return boolean True if multicast group is enabled.
         * @throws OOIException If the request cannot be completed.
         */
        public boolean isMulticastGroupEnabled();

        /**
         * Set the multicast group enable.
         *
         * @param enable boolean The new enable.
         * @throws OOIException If the request cannot be completed.
         */
        public void setMulticastGroupEnabled(boolean enable);

        /**
         * The multicast group address.
         *
         * @return multicast address.
         * @throws OOIException If the request cannot be completed.
         */
        public IPv4Address getMulticastGroupAddress();

        /**
         * Sets the multicast group address.
         *
         * @param address IPv4Address The new address of the multicast group.
         * @throws OOIException If the request cannot be completed.
         */
        public void setMulticastGroupAddress(IPv4Address address);

        /**
         * Get the multicast group port.
         *
         * @return int The port number.
         * @throws OOIException If the request cannot be completed.
         */
        public int getMulticastGroupPort();

        /**
         * Set the multicast group port.
         *
         * @param port int The port.
         * @throws OOIException If the request cannot be completed.
         */
        public void setMulticastGroupPort(int port);

        /**
         * Get the multicast group Time-To-Live value.
         *
         * @return int The Time to Live.
         * @throws OOIException If the request cannot be completed.
         */
        public int getMulticastGroupTimeToLive();

        /**
         * Set the multicast group Time-To-Live value.
         *
         * @param timeToLive int The new Time-To-Live value.
         * @throws OOIException If the request cannot be completed.
         */
        public void setMulticastGroupTimeToLive(int timeToLive);
    }
}
