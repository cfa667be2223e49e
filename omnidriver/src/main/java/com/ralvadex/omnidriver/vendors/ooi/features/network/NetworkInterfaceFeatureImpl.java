package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.NetworkInterfaceProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the {@link NetworkInterfaceFeature}, inheriting from {@link
 * FeatureImpl}.  Among other functions, this class is responsible for enumerating
 * implemented instances of {@link NetworkFeature}, such as {@link EthernetFeature}
 * and {@link WiFiFeature}.
 *
 */
public class NetworkInterfaceFeatureImpl extends FeatureImpl implements NetworkInterfaceFeature {

    /**
     * The link layer is fixed at construction. getDataLink returns it as is, without querying the
     * device or using the protocol and bus.
     */
    private final DataLinkFeature dataLink;
    /**
     * Filled only through addNetworkType. Duplicates are kept, and nothing checks what kind of
     * NetworkFeature is added.
     */
    private final List<NetworkFeature> networks = new ArrayList<NetworkFeature>();
    /**
     * Sent with every protocol call below to select which interface on the device is read or
     * changed.
     */
    private final int index;

    /**
     * Default constructor.
     *
     * @param	moduleDescriptor	The {@link Module} describing the device to which this instance belongs
     * @param	synchObject			A synchronization object provided by the parent {@link Module}
     * @param	helpers				A listing of protocol helpers implemented by this feature
     * @param	dl					The DataLinkFeature of this interface
     * @param	intfIndex			Index of this interface
     */
    public NetworkInterfaceFeatureImpl(Module moduleDescriptor,
            Object synchObject,
            ProtocolHelper[] helpers,
            DataLinkFeature dl,
            int intfIndex) {
        super(moduleDescriptor, synchObject, helpers);
        this.dataLink = dl;
        this.index = intfIndex;
    }

    /**
     * Specifies a valid instance of NetworkFeature to enumerate support for WiFi, ethernet or
     * other NetworkFeature instances.
     */
    public void addNetworkType(NetworkFeature net) {
        // Appends to the same list that getNetworks hands out, so a caller already holding that
        // list sees the new entry.
        networks.add(net);
    }

    /**
     * Implements {@link NetworkInterfaceFeature#isInterfaceEnabled(Protocol, Bus)}
     */
    @Override
    public boolean isInterfaceEnabled(Protocol proto, Bus bus) throws FeatureException {
        // The lock object comes from the parent module, so protocol exchanges from this feature
        // and from other features sharing that object never interleave.
        synchronized (this.synchObject) {
            NetworkInterfaceProtocolInterface network = null;
            try {
                network = lookupProtocolImpl(proto, NetworkInterfaceProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                // Replaces the lookup failure with a message naming the network interface. The
                // caller still receives a FeatureProtocolNotFoundException.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control network interface");
            }

            boolean result;
            try {
                result = network.isInterfaceEnabled(bus, index);
            } catch (ProtocolException ex) {
                // Only the message text of the protocol failure is carried into the
                // FeatureException.
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }

            return result;
        }
    }

    /**
     * Implements {@link NetworkInterfaceFeature#setInterfaceEnable(Protocol, Bus, boolean)}
     */
    @Override
    public void setInterfaceEnable(Protocol proto, Bus bus, boolean enable) throws FeatureException {
        synchronized (this.synchObject) {
            NetworkInterfaceProtocolInterface network = null;
            try {
                network = lookupProtocolImpl(proto, NetworkInterfaceProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control network interface");
            }

            try {
                network.setInterfaceEnable(bus, index, enable);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Implements {@link NetworkInterfaceFeature#saveSettings(Protocol, Bus)}
     */
    @Override
    public void saveSettings(Protocol proto, Bus bus) throws FeatureException {
        synchronized (this.synchObject) {
            NetworkInterfaceProtocolInterface network = null;
            try {
                network = lookupProtocolImpl(proto, NetworkInterfaceProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control network interface");
            }

            try {
                // Sends the save request for this interface index only.
                network.saveSettings(bus, index);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Implements {@link NetworkInterfaceFeature#getDataLink(Protocol, Bus)}
     */
    @Override
    public DataLinkFeature getDataLink(Protocol proto, Bus bus) throws FeatureException {
        return dataLink;
    }

    /**
     * Implements {@link NetworkInterfaceFeature#getNetworks(Protocol, Bus)}
     */
    @Override
    public List<NetworkFeature> getNetworks(Protocol proto, Bus bus) throws FeatureException {
        // Returns the internal list itself, not a copy, so changes a caller makes to it alter this
        // feature's list.
        return this.networks;
    }

    /**
     * Implements {@link NetworkInterfaceFeature#getInterfaceIndex(Protocol, Bus)}
     */
    @Override
    public int getInterfaceIndex(Protocol proto, Bus bus) throws FeatureException {
        // Reads the stored index with no lock and no device exchange.
        return this.index;
    }

    /**
     * Implements {@link FeatureImpl#getFeatureFamily()}
     */
    @Override
    public FeatureFamily getFeatureFamily() {
        return FeatureFamilies.OOI_NETWORK_INTERFACE_FEATURE;
    }

    /**
     * Implements {@link FeatureImpl#getFeatureDescription()}
     */
    @Override
    public String getFeatureDescription() {
        synchronized (synchObject) {
            return BundleReader.getMessage(NetworkInterfaceFeatureImpl.class,
                    "TXT_NetworkInterfaceFeatureDescription");
        }
    }

}
