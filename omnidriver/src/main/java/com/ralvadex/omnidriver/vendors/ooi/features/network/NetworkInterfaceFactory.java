package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.api.constants.DataLinkType;
import com.ralvadex.omnidriver.api.constants.NetworkType;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a factory object that will create the Network Interface Feature to manage a particular
 * spectrometer. Since the network hierarchy is complex, a convenience is created.
 * 
 * A network interface feature will always contain a data link. Each data link can support one or
 * more Networks.
 * 
 */
public class NetworkInterfaceFactory {

    /**
     * Description of a network layer descriptor. It defines the network layer type and the supported
     * features.
     */
    public static class NetworkLayerDescriptor {

        private NetworkType type;
        private boolean multicast;
        private ProtocolHelper[] networkProtocolHelpers;

        /**
         * The helpers array is kept by reference, not copied. Later changes to it by the caller
         * show through getNetworkProtocolHelpers.
         */
        public NetworkLayerDescriptor(NetworkType networkType, boolean mcast,
                ProtocolHelper[] helpers) {
            this.type = networkType;
            this.multicast = mcast;
            this.networkProtocolHelpers = helpers;
        }

        public NetworkType getType() {
            return type;
        }

        public boolean isMulticast() {
            return multicast;
        }

        public ProtocolHelper[] getNetworkProtocolHelpers() {
            return networkProtocolHelpers;
        }
    }

    /**
     * Description of a data link interface, the device's network data link, and the network
     * protocols available over it.
     */
    public static class DataLinkDescriptor {

        private DataLinkType dataLink;
        private ProtocolHelper[] dataLinkProtocolHelpers;
        private NetworkLayerDescriptor[] networks;

        /**
         * Both arrays are kept by reference, not copied. nets must be non-null, because
         * createNetworkInterface iterates over it directly.
         */
        public DataLinkDescriptor(DataLinkType type, ProtocolHelper[] helpers,
                NetworkLayerDescriptor[] nets) {
            this.dataLink = type;
            this.dataLinkProtocolHelpers = helpers;
            this.networks = nets;
        }

        public DataLinkType getDataLinkType() {
            return dataLink;
        }

        public ProtocolHelper[] getDataLinkProtocolHelpers() {
            return dataLinkProtocolHelpers;
        }

        public NetworkLayerDescriptor[] getNetworks() {
            return networks;
        }
    }

    /**
     * Registration order matters. getDataLinkDescriptor returns the first match, so a second
     * descriptor added with the same type is never found.
     */
    private final List<DataLinkDescriptor> dataLinks = new ArrayList<DataLinkDescriptor>();
    private final List<ProtocolHelper> networkInterfaceHelpers = new ArrayList<ProtocolHelper>();

    public NetworkInterfaceFactory() {

    }

    /**
     * Build a list of serialized protocols that can be deployed on each network interface.
     * 
     * @param helper
     *            - protocol helper to add
     */
    public void addProtocolInterfaceHelper(ProtocolHelper helper) {
        networkInterfaceHelpers.add(helper);
    }

    /**
     * Add a DataLinkDescriptor object to the factory.
     * 
     * @param dataLink
     *            - descriptor to add
     */
    public void addDataLink(DataLinkDescriptor dataLink) {
        dataLinks.add(dataLink);
    }

    /**
     * Return the data link descriptor object
     * 
     * @param type
     *            - DataLinkType to look up
     * @return reference to DataLinkDescriptor or null
     */
    public DataLinkDescriptor getDataLinkDescriptor(DataLinkType type) {
        for (DataLinkDescriptor dataLink : dataLinks) {
            // The first descriptor whose type equals the requested type wins.
            if (dataLink.getDataLinkType().equals(type)) {
                return dataLink;
            }
        }
        // Returns null when no descriptor was registered for this type.
        return null;
    }

    /**
     * @param moduleDescriptor
     *            - The modules to which the protocol is associated.
     * @param synchObject
     *            - The object to be used for thread synchronization.
     * @return NetworkInterfaceFeatureImpl - the feature implementation object or null
     */
    public NetworkInterfaceFeature createNetworkInterface(Module moduleDescriptor,
            Object synchObject, DataLinkType type, int intfIndex) {

        DataLinkDescriptor dataLink = getDataLinkDescriptor(type);
        if (null == dataLink) {
            // An unregistered data link type produces no feature at all.
            return null;
        }

        // create the data link
        ProtocolHelper[] dataLinkhelperArray = dataLink.getDataLinkProtocolHelpers();
        DataLinkFeature dataLinkFeature;
        switch (type) {
            case WIRED_ETHERNET:
                dataLinkFeature = new WiredEthernetFeatureImpl(moduleDescriptor, synchObject,
                        dataLinkhelperArray, intfIndex);
                break;
            case WIFI:
                dataLinkFeature = new WiFiFeatureImpl(moduleDescriptor, synchObject,
                        dataLinkhelperArray, intfIndex);
                break;
            // Any other type is left without a data link feature. The interface feature is still
            // built and is handed a null data link.
            default:
                // not supported feature
                dataLinkFeature = null;
                break;
        }

        // Copies the helpers registered so far. Helpers added later do not reach interfaces that
        // were already created.
        ProtocolHelper[] netInterfaceHelpers = networkInterfaceHelpers
                .toArray(new ProtocolHelper[0]);
        NetworkInterfaceFeatureImpl retval = new NetworkInterfaceFeatureImpl(moduleDescriptor,
                synchObject, netInterfaceHelpers, dataLinkFeature, intfIndex);

        // add networking layer objects
        NetworkLayerDescriptor[] networks = dataLink.getNetworks();
        // One network feature is created per descriptor, in array order, and all use the same
        // intfIndex. A descriptor type with no implementation yields null, and that null is still
        // passed to addNetworkType.
        for (NetworkLayerDescriptor net : networks) {
            NetworkFeature netFeature = createNetworkFeature(moduleDescriptor, synchObject, net,
                    intfIndex);
            retval.addNetworkType(netFeature);
        }
        return retval;
    }

    private NetworkFeature createNetworkFeature(Module moduleDescriptor, Object synchObject,
            NetworkLayerDescriptor network, int intfIndex) {

        // for now only handle IPv4 and IPv4 multicast
        switch (network.getType()) {
            case IPv4:
                // Descriptors not flagged as multicast get the plain feature, which reports
                // supportsMulticast as false.
                if ((false == network.isMulticast())) {
                    return new IPv4FeatureImpl(moduleDescriptor, synchObject,
                            network.getNetworkProtocolHelpers(), intfIndex);
                }
                return new IPv4FeatureImpl.Multicast(moduleDescriptor, synchObject,
                        network.getNetworkProtocolHelpers(), intfIndex);

            // Every non-IPv4 network type returns null.
            default:
                // other network types are not supported
                return null;
        }
    }
}
