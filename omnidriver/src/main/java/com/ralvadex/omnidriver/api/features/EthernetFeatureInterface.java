package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.types.EthernetMACAddress;

/** A feature to read and assign the Ethernet MAC address.
 */
public interface EthernetFeatureInterface extends DataLinkFeatureInterface {

    /**
     * Get the MAC address.
     *
     * @return The MAC address of the device.
     * @throws OOIException If the request cannot be completed.
     */
    public EthernetMACAddress getMACAddress() ;

    /**
     * Assigns the MAC address for the device.
     *
     * @param address The new MAC address.
     * @throws OOIException If the request cannot be completed.
     */
    public void setMACAddress(EthernetMACAddress address);

}
