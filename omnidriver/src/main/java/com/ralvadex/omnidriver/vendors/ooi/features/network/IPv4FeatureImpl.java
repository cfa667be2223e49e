/*
 * Exposes the IPv4 settings of one network interface by forwarding each request to a protocol
 * implementation. These settings are DHCP, the address list and the gateway, plus, in the nested
 * Multicast subclass, the multicast group's enable flag, address, port and time-to-live. Every
 * method that talks to the device holds the shared synchObject lock and resolves an
 * IPv4ProtocolInterface (or its Multicast variant) for the given Protocol through
 * lookupProtocolImpl. It then calls that implementation with the Bus and the stored interface
 * index. A failed lookup is rethrown as FeatureProtocolNotFoundException with a fixed message, and
 * a ProtocolException becomes a FeatureException carrying only the original message text.
 * NetworkInterfaceFactory builds either this class or the Multicast subclass from a network layer
 * descriptor's multicast flag.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIIPv4FeatureAdapter;
import com.ralvadex.omnidriver.api.adapters.OOIIPv4MulticastFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.NetworkType;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.api.types.IPv4Address;
import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.IPv4ProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the basic IPv4 interface feature. All IPv4 interfaces, multicast or not, will use this
 * feature.
 * 
 * This feature does not implement the NetworkInterfaceFeature interface.
 */
public class IPv4FeatureImpl extends FeatureImpl implements IPv4Feature {

    // zero-indexed. Index in: protocol interface and network interface, e.g. eth0, wlan0.
    protected int index;

    /**
     * Constructor.
     * 
     * @param moduleDescriptor
     *            - The modules to which the protocol is associated.
     * @param synchObject
     *            - The object to be used for thread synchronization.
     * @param helpers
     *            - An array of {@link ProtocolHelper} objects containing serialized protocols that
     *            implement this feature.
     * @param intfIndex
     *            - index of the network interface this feature controls.
     */
    public IPv4FeatureImpl(Module moduleDescriptor, Object synchObject,
            ProtocolHelper[] helpers, int intfIndex) {
        // The module, lock object and protocol helpers go to FeatureImpl; the synchObject field
        // and lookupProtocolImpl used by every method below are inherited from there, not declared
        // in this class.
        super(moduleDescriptor, synchObject, helpers);
        // In the shown code this is the only assignment, so each protocol call from one instance
        // targets the same interface, for example index 0 for the first interface.
        index = intfIndex;
    }

    @Override
    public boolean isDHCPEnabled(Protocol proto, Bus bus) throws FeatureException {
        boolean result;
        // The lock spans both the lookup and the protocol call, so no other caller holding the
        // same object can run in between; the factory passes one synchObject to the data link,
        // interface and network features it builds.
        synchronized (synchObject) {
            IPv4ProtocolInterface ipv4 = null;
            try {
                // The requested class decides which implementation is wanted; the plain IPv4
                // methods all ask for IPv4ProtocolInterface.
                ipv4 = lookupProtocolImpl(proto, IPv4ProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                // The caught exception is replaced rather than chained, so callers see only this
                // fixed message and not the lookup's own detail.
                throw new FeatureProtocolNotFoundException(
                        "Could not find matching protocol implementation to control IPv4 settings");
            }
            try {
                // The stored interface index selects which interface the protocol queries; the
                // Protocol argument only chose the implementation.
                result = ipv4.isDHCPEnabled(bus, index);
            } catch (ProtocolException ex) {
                // Only the message text survives; the ProtocolException is not attached as a
                // cause, so its stack trace is not carried to the caller.
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
            return result;
        }
    }

    @Override
    public void setDHCPEnable(Protocol proto, Bus bus, boolean enable) throws FeatureException {
        synchronized (synchObject) {
            IPv4ProtocolInterface ipv4 = null;
            try {
                ipv4 = lookupProtocolImpl(proto, IPv4ProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException(
                        "Could not find matching protocol implementation to control IPv4 settings");
            }
            try {
                // Nothing is returned, so a call that completes without throwing is the only sign
                // the protocol accepted the new DHCP state.
                ipv4.setDHCPEnable(bus, index, enable);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    @Override
    public List<IPv4SubnetAddress> getIPv4Addresses(Protocol proto, Bus bus)
            throws FeatureException {
        synchronized (synchObject) {
            IPv4ProtocolInterface ipv4 = null;
            try {
                ipv4 = lookupProtocolImpl(proto, IPv4ProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException(
                        "Could not find matching protocol implementation to control IPv4 settings");
            }
            try {
                // A fresh list is built on each call and handed to the caller, so changing it has
                // no effect on this feature.
                List<IPv4SubnetAddress> retval = new ArrayList<IPv4SubnetAddress>();
                // The count and every entry are read during one hold of the lock. For example, a
                // count of 3 leads to getIPv4Address calls with 0, 1 and 2 in that order, and a
                // count of 0 yields an empty list rather than null.
                int count = ipv4.getIPv4AddressCount(bus, index);
                for (int i = 0; i < count; i++) {
                    IPv4SubnetAddress addr = ipv4.getIPv4Address(bus, index, i);
                    retval.add(addr);
                }
                return retval;
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    @Override
    public void addIPv4Address(Protocol proto, Bus bus, IPv4SubnetAddress address)
            throws FeatureException {
        synchronized (synchObject) {
            IPv4ProtocolInterface ipv4 = null;
            try {
                ipv4 = lookupProtocolImpl(proto, IPv4ProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException(
                        "Could not find matching protocol implementation to control IPv4 settings");
            }
            try {
                // The address object is forwarded as given, with no null or duplicate check in
                // this method.
                ipv4.addIPv4Address(bus, index, address);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    @Override
    public void removeIPv4Address(Protocol proto, Bus bus, int addrIndex) throws FeatureException {
        synchronized (synchObject) {
            IPv4ProtocolInterface ipv4 = null;
            try {
                ipv4 = lookupProtocolImpl(proto, IPv4ProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException(
                        "Could not find matching protocol implementation to control IPv4 settings");
            }
            try {
                // Two indices travel here: the stored field picks the interface and addrIndex
                // picks an entry within that interface's addresses.
                ipv4.removeIPv4Address(bus, index, addrIndex);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    @Override
    public IPv4Address getIPv4Gateway(Protocol proto, Bus bus) throws FeatureException {
        synchronized (synchObject) {
            IPv4ProtocolInterface ipv4 = null;
            try {
                ipv4 = lookupProtocolImpl(proto, IPv4ProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException(
                        "Could not find matching protocol implementation to control IPv4 settings");
            }
            try {
                // The protocol's gateway value is returned directly, without any check in this
                // method.
                return ipv4.getIPv4Gateway(bus, index);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    @Override
    public void setIPv4Gateway(Protocol proto, Bus bus, IPv4Address address)
            throws FeatureException {
        synchronized (synchObject) {
            IPv4ProtocolInterface ipv4 = null;
            try {
                ipv4 = lookupProtocolImpl(proto, IPv4ProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException(
                        "Could not find matching protocol implementation to control IPv4 settings");
            }
            try {
                // The gateway is passed through unchanged; any validation is left to the protocol
                // implementation.
                ipv4.setIPv4Gateway(bus, index, address);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    @Override
    public NetworkType getNetworkType(Protocol proto, Bus bus) throws FeatureException {
        // This is a constant answer with no lock and no protocol lookup, so it succeeds even when
        // no IPv4 protocol implementation is available.
        return NetworkType.IPv4;
    }

    @Override
    public boolean supportsMulticast(Protocol proto, Bus bus) throws FeatureException {
        // The base class always answers false and the Multicast subclass always answers true, so
        // the result reflects which class the factory constructed rather than a device query.
        return false;
    }

    @Override
    public FeatureFamily getFeatureFamily() {
        // Multicast does not override this, so both variants report the same feature family.
        return FeatureFamilies.OOI_IPV4_FEATURE;
    }

    @Override
    public String getFeatureDescription() {
        synchronized (synchObject) {
            // The description is read by key from the resource bundle tied to
            // IPv4FeatureImpl.class; because the class literal is fixed, a Multicast instance
            // returns the same text.
            return BundleReader.getMessage(IPv4FeatureImpl.class, "TXT_IPv4FeatureDescription");
        }
    }

    @Override
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus,
            DeviceInterfaceHelper deviceInterface) {
        // A new adapter is created on each call, wrapping this feature with the given protocol,
        // bus and device helper; Multicast overrides this to supply its multicast adapter.
        return new OOIIPv4FeatureAdapter(this, protocol, bus, deviceInterface);
    }

    /**
     * Class providing IPv4 multicast Features.
     */
    public static class Multicast extends IPv4FeatureImpl implements IPv4Feature.Multicast {

        public Multicast(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers,
                int intfIndex) {
            // Construction is identical to the base class; only the overridden methods differ.
            super(moduleDescriptor, synchObject, helpers, intfIndex);
        }

        @Override
        public boolean supportsMulticast(Protocol proto, Bus bus) throws FeatureException {
            // This override is how a caller holding a plain IPv4Feature can tell that the
            // multicast methods are available.
            return true;
        }

        @Override
        public boolean isMulticastGroupEnabled(Protocol proto, Bus bus) throws FeatureException {
            synchronized (synchObject) {
                boolean result;
                IPv4ProtocolInterface.Multicast multicast = null;
                try {
                    // Multicast methods request IPv4ProtocolInterface.Multicast, a different type
                    // from the one the inherited DHCP, address and gateway methods request.
                    multicast = lookupProtocolImpl(proto, IPv4ProtocolInterface.Multicast.class);
                } catch (FeatureProtocolNotFoundException ex) {
                    throw new FeatureProtocolNotFoundException(
                            "Could not find matching protocol implementation to control IPv4 multicast");
                }
                try {
                    // The same stored interface index as the base class selects the interface
                    // whose group state is read.
                    result = multicast.isMulticastGroupEnabled(bus, index);
                } catch (ProtocolException ex) {
                    throw new FeatureException("Caught protocol exception: " + ex.getMessage());
                }
                return result;
            }
        }

        @Override
        public void setMulticastGroupEnabled(Protocol proto, Bus bus, boolean enable)
                throws FeatureException {
            synchronized (synchObject) {
                IPv4ProtocolInterface.Multicast multicast = null;
                try {
                    multicast = lookupProtocolImpl(proto, IPv4ProtocolInterface.Multicast.class);
                } catch (FeatureProtocolNotFoundException ex) {
                    throw new FeatureProtocolNotFoundException(
                            "Could not find matching protocol implementation to control network interface");
                }
                try {
                    // The enable flag is forwarded unchanged to the protocol for this interface.
                    multicast.setMulticastGroupEnabled(bus, index, enable);
                } catch (ProtocolException ex) {
                    throw new FeatureException("Caught protocol exception: " + ex.getMessage());
                }
            }
        }

        @Override
        public IPv4Address getMulticastGroupAddress(Protocol proto, Bus bus)
                throws FeatureException {
            synchronized (synchObject) {
                IPv4Address result;
                IPv4ProtocolInterface.Multicast multicast = null;
                try {
                    multicast = lookupProtocolImpl(proto, IPv4ProtocolInterface.Multicast.class);
                } catch (FeatureProtocolNotFoundException ex) {
                    throw new FeatureProtocolNotFoundException(
                            "Could not find matching protocol implementation to control IPv4 multicast");
                }
                try {
                    // The protocol's address object is returned directly, without any check in
                    // this method.
                    result = multicast.getMulticastGroupAddress(bus, index);
                } catch (ProtocolException ex) {
                    throw new FeatureException("Caught protocol exception: " + ex.getMessage());
                }
                return result;
            }
        }

        @Override
        public void setMulticastGroupAddress(Protocol proto, Bus bus, IPv4Address addr)
                throws FeatureException {
            synchronized (synchObject) {
                IPv4ProtocolInterface.Multicast multicast = null;
                try {
                    multicast = lookupProtocolImpl(proto, IPv4ProtocolInterface.Multicast.class);
                } catch (FeatureProtocolNotFoundException ex) {
                    throw new FeatureProtocolNotFoundException(
                            "Could not find matching protocol implementation to control network interface");
                }
                try {
                    // The group address is forwarded as given, with no null check in this method.
                    multicast.setMulticastGroupAddress(bus, index, addr);
                } catch (ProtocolException ex) {
                    throw new FeatureException("Caught protocol exception: " + ex.getMessage());
                }
            }
        }

        @Override
        public int getMulticastGroupPort(Protocol proto, Bus bus) throws FeatureException {
            synchronized (synchObject) {
                int result;
                IPv4ProtocolInterface.Multicast multicast = null;
                try {
                    multicast = lookupProtocolImpl(proto, IPv4ProtocolInterface.Multicast.class);
                } catch (FeatureProtocolNotFoundException ex) {
                    throw new FeatureProtocolNotFoundException(
                            "Could not find matching protocol implementation to control IPv4 multicast");
                }
                try {
                    // The port is returned as the protocol reports it, with no range check here.
                    result = multicast.getMulticastGroupPort(bus, index);
                } catch (ProtocolException ex) {
                    throw new FeatureException("Caught protocol exception: " + ex.getMessage());
                }
                return result;
            }
        }

        @Override
        public void setMulticastGroupPort(Protocol proto, Bus bus, int port)
                throws FeatureException {
            synchronized (synchObject) {
                IPv4ProtocolInterface.Multicast multicast = null;
                try {
                    multicast = lookupProtocolImpl(proto, IPv4ProtocolInterface.Multicast.class);
                } catch (FeatureProtocolNotFoundException ex) {
                    throw new FeatureProtocolNotFoundException(
                            "Could not find matching protocol implementation to control network interface");
                }
                try {
                    // The port is an int passed without a range check here, so a value outside 0
                    // to 65535 reaches the protocol unchanged.
                    multicast.setMulticastGroupPort(bus, index, port);
                } catch (ProtocolException ex) {
                    throw new FeatureException("Caught protocol exception: " + ex.getMessage());
                }
            }
        }

        @Override
        public int getMulticastGroupTimeToLive(Protocol proto, Bus bus) throws FeatureException {
            synchronized (synchObject) {
                int result;
                IPv4ProtocolInterface.Multicast multicast = null;
                try {
                    multicast = lookupProtocolImpl(proto, IPv4ProtocolInterface.Multicast.class);
                } catch (FeatureProtocolNotFoundException ex) {
                    throw new FeatureProtocolNotFoundException(
                            "Could not find matching protocol implementation to control IPv4 multicast");
                }
                try {
                    // The time-to-live is returned exactly as the protocol reports it.
                    result = multicast.getMulticastGroupTimeToLive(bus, index);
                } catch (ProtocolException ex) {
                    throw new FeatureException("Caught protocol exception: " + ex.getMessage());
                }
                return result;
            }
        }

        @Override
        public void setMulticastGroupTimeToLive(Protocol proto, Bus bus, int ttl)
                throws FeatureException {
            synchronized (synchObject) {
                IPv4ProtocolInterface.Multicast multicast = null;
                try {
                    multicast = lookupProtocolImpl(proto, IPv4ProtocolInterface.Multicast.class);
                } catch (FeatureProtocolNotFoundException ex) {
                    throw new FeatureProtocolNotFoundException(
                            "Could not find matching protocol implementation to control network interface");
                }
                try {
                    // The ttl is forwarded without bounds checking, so, for example, a negative or
                    // very large value reaches the protocol as is.
                    multicast.setMulticastGroupTimeToLive(bus, index, ttl);
                } catch (ProtocolException ex) {
                    throw new FeatureException("Caught protocol exception: " + ex.getMessage());
                }
            }
        }

        @Override
        public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus,
                DeviceInterfaceHelper deviceInterface) {
            // This override makes callers of getFeatureInterface receive the multicast adapter,
            // which wraps this subclass instance instead of the plain IPv4 adapter.
            return new OOIIPv4MulticastFeatureAdapter(this, protocol, bus, deviceInterface);
        }
    }

}
