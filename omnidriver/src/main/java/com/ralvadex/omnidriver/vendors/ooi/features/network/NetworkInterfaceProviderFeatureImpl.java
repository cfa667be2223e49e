/*
 * Discovers a device's network interfaces through the protocol and builds a feature object for
 * each one. Each query method takes the module's shared synchObject, looks up a
 * NetworkInterfaceProviderProtocolInterface for the given Protocol, and asks it for the interface
 * count or for one interface's DataLinkType. The factory given at construction turns that type and
 * an index into a NetworkInterfaceFeature, passing on the same module descriptor and lock, so the
 * created features synchronize on the same object as this one. Protocol failures surface as a
 * FeatureException that carries only the protocol's message.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOINetworkInterfaceProviderFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.DataLinkType;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.NetworkInterfaceProviderProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link NetworkInterfaceProviderFeature} implementation.
 *
 */
public class NetworkInterfaceProviderFeatureImpl extends FeatureImpl implements NetworkInterfaceProviderFeature {

    /**
     * Builds the per-interface feature objects; it is set once at construction and used by both
     * getNetworkInterface and getAllNetworkInterfaces.
     */
    private final NetworkInterfaceFactory networkInterfaceFactory;

    /**
     * Constructor
     *
     * @param	moduleDescriptor	The Module to which this feature instance belongs
     * @param	synchObject			A synchronization object which is global to all instances within
     * 								an individual module.
     * @param	helpers				A list of {@link ProtocolHelper} instances required to construct
     * 								this feature.
     * @param 	factory				An instance of the {@link NetworkInterfaceFactory} which will be used
     * 								by the {@link #getNetworkInterface(Protocol, Bus, int)} method.
     */
    public NetworkInterfaceProviderFeatureImpl(Module moduleDescriptor,
            Object synchObject, ProtocolHelper[] helpers,
            NetworkInterfaceFactory factory) {
        super(moduleDescriptor, synchObject, helpers);
        this.networkInterfaceFactory = factory;
    }

    @Override
    public FeatureFamily getFeatureFamily() {
        return FeatureFamilies.OOI_NETWORK_INTERFACE_PROVIDER_FEATURE;
    }

    @Override
    public String getFeatureDescription() {
        // Reads the localized description by key from the resource bundle while holding the module
        // lock, as the device queries below do.
        synchronized (synchObject) {
            return BundleReader.getMessage(NetworkInterfaceProviderFeatureImpl.class, "TXT_NetworkInterfaceProviderFeatureDescription");
        }
    }

    @Override
    public int getNumberOfInterfaces(Protocol proto, Bus bus) throws FeatureException {
        // Holding the module-wide lock keeps other features of the same module from talking to the
        // device between the protocol lookup and the query.
        synchronized (this.synchObject) {
            NetworkInterfaceProviderProtocolInterface provider = null;

            try {
                provider = lookupProtocolImpl(proto,
                        NetworkInterfaceProviderProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                // Replaces the lookup's exception with one whose message names the network
                // interface provider; the original exception is not attached.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control network interface provider");
            }

            try {
                // The count comes straight from the protocol with no caching, so every call
                // queries the device.
                return provider.getNumberOfInterfaces(bus);
            } catch (ProtocolException ex) {
                // Wraps a protocol failure in a FeatureException built from its message text only.
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    @Override
    public NetworkInterfaceFeature getNetworkInterface(Protocol proto, Bus bus, int intfIndex) throws FeatureException {
        synchronized (this.synchObject) {
            NetworkInterfaceProviderProtocolInterface provider = null;

            try {
                provider = lookupProtocolImpl(proto,
                        NetworkInterfaceProviderProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control network interface provider");
            }

            NetworkInterfaceFeature feature;
            try {
                // intfIndex goes to the protocol unchecked, and the link type it reports decides
                // which kind of feature the factory builds; each call yields a new object rather
                // than a cached one.
                DataLinkType netType = provider.getDataLinkType(bus, intfIndex);
                feature = this.networkInterfaceFactory.createNetworkInterface(this.moduleDescriptor, this.synchObject, netType, intfIndex);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
            return feature;
        }
    }

    @Override
    public List<NetworkInterfaceFeature> getAllNetworkInterfaces(Protocol proto, Bus bus) throws FeatureException {
        synchronized (this.synchObject) {
            NetworkInterfaceProviderProtocolInterface provider = null;

            try {
                provider = lookupProtocolImpl(proto,
                        NetworkInterfaceProviderProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control network interface provider");
            }

            List<NetworkInterfaceFeature> retval = null;
            try {
                // The count and every link type are read under one hold of the lock. For a count
                // of 2, indices 0 and 1 are queried in turn and a two-element list is returned; a
                // count of 0 or less skips the loop and gives an empty list.
                int count = provider.getNumberOfInterfaces(bus);
                retval = new ArrayList<NetworkInterfaceFeature>();
                for (int intfIndex = 0; intfIndex < count; intfIndex++) {
                    DataLinkType netType = provider.getDataLinkType(bus, intfIndex);
                    NetworkInterfaceFeature intf = this.networkInterfaceFactory.createNetworkInterface(
                            this.moduleDescriptor, this.synchObject, netType, intfIndex);
                    retval.add(intf);
                }
            } catch (ProtocolException ex) {
                // An exception partway through the loop discards the features built so far, so
                // callers get either the whole list or the exception.
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }

            return retval;
        }
    }

    @Override
    public FeatureInterface getFeatureInterface(Protocol protocol,
            Bus bus,
            DeviceInterfaceHelper deviceInterface) {
        // Returns a fresh adapter binding this feature to the given protocol, bus and device
        // helper; no lock is taken and no device is queried.
        return new OOINetworkInterfaceProviderFeatureAdapter(this, protocol, bus, deviceInterface);
    }
}
