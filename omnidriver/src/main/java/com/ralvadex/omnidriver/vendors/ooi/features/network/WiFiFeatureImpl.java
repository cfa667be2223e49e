/*
 * Controls one WiFi interface of a device, adding SSID, operating mode, security, passphrase and
 * DHCP-server settings to the behaviour inherited from EthernetFeatureImpl. Each device method
 * follows the same path: take the module's shared synchObject, look up a WiFiProtocolInterface for
 * the given Protocol, then forward the Bus and this interface's index to the matching protocol
 * call. A missing protocol implementation is rethrown as a FeatureProtocolNotFoundException with a
 * WiFi-specific message, and a ProtocolException becomes a FeatureException holding only its
 * message. No settings are cached, so every getter reads from the device.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIWiFiFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.DataLinkType;
import com.ralvadex.omnidriver.api.constants.WiFiMode;
import com.ralvadex.omnidriver.api.constants.WiFiSecurity;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.api.types.WiFiPassphrase;
import com.ralvadex.omnidriver.api.types.WiFiSSID;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.WiFiProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Implementation of the {@link WiFiFeature}, extending {@link EthernetFeatureImpl}.
 *
 */
public class WiFiFeatureImpl extends EthernetFeatureImpl implements WiFiFeature {

    /**
     * Default constructor.
     *
     * @param	moduleDescriptor	The {@link Module} describing the device to which this instance belongs
     * @param	synchObject			A synchronization object provided by the parent {@link Module}
     * @param	helpers				A listing of protocol helpers implemented by this feature
     * @param	intfIndex			Index of this interface
     */
    public WiFiFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers, int intfIndex) {
        // Hands the interface index to EthernetFeatureImpl; the methods below read the parent's
        // this.index field and send it with every protocol call, so it selects which of the
        // device's interfaces is addressed.
        super(moduleDescriptor, synchObject, helpers, intfIndex);
    }

    /**
     * Implements {@link WiFiFeature#getDataLinkType(Protocol, Bus)}
     */
    @Override
    public DataLinkType getDataLinkType(Protocol proto, Bus bus) throws FeatureException {
        // Answered by the class itself without any device query or lock: every instance reports
        // WIFI, whatever protocol or bus is passed in.
        return DataLinkType.WIFI;
    }

    /**
     * Implements {@link WiFiFeature#getSSID(Protocol, Bus)}
     */
    @Override
    public WiFiSSID getSSID(Protocol proto, Bus bus) throws FeatureException {
        // Holding the module lock, which is shared with the device's other features, keeps their
        // device traffic from interleaving with this lookup and read.
        synchronized (this.synchObject) {
            WiFiProtocolInterface wifi = null;
            try {
                wifi = lookupProtocolImpl(proto, WiFiProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                // The lookup's own exception is dropped and a new one with this message is thrown,
                // so callers see which capability was missing.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control WiFi");
            }

            try {
                // Returning inside the try still releases the lock, since leaving a synchronized
                // block by return or by exception always releases its monitor.
                return wifi.getSSID(bus, this.index);
            } catch (ProtocolException ex) {
                // Only getMessage() is carried over; the ProtocolException's type and stack trace
                // are not attached to the FeatureException.
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Implements {@link WiFiFeature#setSSID(Protocol, Bus, WiFiSSID)}
     */
    @Override
    public void setSSID(Protocol proto, Bus bus, WiFiSSID id) throws FeatureException {
        synchronized (this.synchObject) {
            WiFiProtocolInterface wifi = null;
            try {
                wifi = lookupProtocolImpl(proto, WiFiProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control WiFi");
            }

            try {
                // The SSID wrapper is forwarded as given; no checking of its content happens here.
                wifi.setSSID(bus, this.index, id);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Implements {@link WiFiFeature#getWiFiMode(Protocol, Bus)}
     */
    @Override
    public WiFiMode getWiFiMode(Protocol proto, Bus bus) throws FeatureException {
        synchronized (this.synchObject) {
            WiFiProtocolInterface wifi = null;
            try {
                wifi = lookupProtocolImpl(proto, WiFiProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control WiFi");
            }

            try {
                // Reads the mode the device currently reports for this index; nothing is stored on
                // this object.
                return wifi.getWiFiMode(bus, this.index);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Implements {@link WiFiFeature#setWiFiMode(Protocol, Bus, WiFiMode)}
     */
    @Override
    public void setWiFiMode(Protocol proto, Bus bus, WiFiMode mode) throws FeatureException {
        synchronized (this.synchObject) {
            WiFiProtocolInterface wifi = null;
            try {
                wifi = lookupProtocolImpl(proto, WiFiProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control WiFi");
            }

            try {
                // The mode argument is forwarded to the protocol without any check here.
                wifi.setWiFiMode(bus, this.index, mode);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Implements {@link WiFiFeature#getWiFiSecurity(Protocol, Bus)}
     */
    @Override
    public WiFiSecurity getWiFiSecurity(Protocol proto, Bus bus) throws FeatureException {
        synchronized (this.synchObject) {
            WiFiProtocolInterface wifi = null;
            try {
                wifi = lookupProtocolImpl(proto, WiFiProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control WiFi");
            }

            try {
                // Reads the WiFiSecurity value for this index from the device on each call.
                return wifi.getWiFiSecurity(bus, this.index);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Implements {@link WiFiFeature#setWiFiSecurity(Protocol, Bus, WiFiSecurity)}
     */
    @Override
    public void setWiFiSecurity(Protocol proto, Bus bus, WiFiSecurity mode) throws FeatureException {
        synchronized (this.synchObject) {
            WiFiProtocolInterface wifi = null;
            try {
                wifi = lookupProtocolImpl(proto, WiFiProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control WiFi");
            }

            try {
                // Setting the security scheme and setting the passphrase are separate protocol
                // calls; this method sends only the security value.
                wifi.setWiFiSecurity(bus, this.index, mode);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Implements {@link WiFiFeature#setWiFiPassphrase(Protocol, Bus, WiFiPassphrase)}
     */
    @Override
    public void setWiFiPassphrase(Protocol proto, Bus bus, WiFiPassphrase passPhrase) throws FeatureException {
        // Like every setter here it returns nothing, so success is signalled only by the absence
        // of an exception.
        synchronized (this.synchObject) {
            WiFiProtocolInterface wifi = null;
            try {
                wifi = lookupProtocolImpl(proto, WiFiProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control WiFi");
            }

            try {
                // The passphrase can only be written: this class has no matching getter, and the
                // value is passed to the protocol without being kept here.
                wifi.setWiFiPassphrase(bus, this.index, passPhrase);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Implements {@link WiFiFeature#isDhcpServer(Protocol, Bus)}
     */
    @Override
    public boolean isDhcpServer(Protocol proto, Bus bus) throws FeatureException {
        synchronized (this.synchObject) {
            WiFiProtocolInterface wifi = null;
            try {
                wifi = lookupProtocolImpl(proto, WiFiProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                // The message wording differs from the methods above, though the thrown type is
                // the same.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control wifi settings");
            }

            boolean result;
            try {
                // The feature's isDhcpServer maps onto the protocol's isDhcpServerEnabled; the
                // result is held in a local so the return comes after the try/catch.
                result = wifi.isDhcpServerEnabled(bus, this.index);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }

            return result;
        }
    }

    /**
     * Implements {@link WiFiFeature#setDhcpServer(Protocol, Bus, boolean)}
     */
    @Override
    public void setDhcpServer(Protocol proto, Bus bus, boolean enable) throws FeatureException {
        synchronized (this.synchObject) {
            WiFiProtocolInterface wifi = null;
            try {
                wifi = lookupProtocolImpl(proto, WiFiProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control Wifi settings");
            }

            try {
                // The feature's setDhcpServer maps onto the protocol's setDhcpServerEnable,
                // passing the flag unchanged.
                wifi.setDhcpServerEnable(bus, this.index, enable);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Implements {@link WiFiFeature#getDhcpBaseAddress(Protocol, Bus)}
     */
    @Override
    public IPv4SubnetAddress getDhcpBaseAddress(Protocol proto, Bus bus) throws FeatureException {
        synchronized (this.synchObject) {
            WiFiProtocolInterface wifi = null;
            try {
                wifi = lookupProtocolImpl(proto, WiFiProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control wifi settings");
            }

            try {
                // Returns the base address object the protocol produces for this index.
                return wifi.getDhcpBaseAddress(bus, this.index);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Implements {@link WiFiFeature#setDhcpBaseAddress(Protocol, Bus, IPv4SubnetAddress)}
     */
    @Override
    public void setDhcpBaseAddress(Protocol proto, Bus bus, IPv4SubnetAddress address) throws FeatureException {
        // Setters also take the lock, so a write cannot overlap a read by another feature that
        // synchronizes on the same module object.
        synchronized (this.synchObject) {
            WiFiProtocolInterface wifi = null;
            try {
                wifi = lookupProtocolImpl(proto, WiFiProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control wifi settings");
            }

            try {
                // Forwards the new base address for this index; no link to the DHCP enable flag is
                // enforced here, so the address can be set whether the server is on or off.
                wifi.setDhcpBaseAddress(bus, this.index, address);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Implements {@link WiFiFeature#getFeatureFamily()}
     */
    @Override
    public FeatureFamily getFeatureFamily() {
        // Reports the WiFi family constant without a device query or lock.
        return FeatureFamilies.OOI_WIFI_FEATURE;
    }

    /**
     * Implements {@link WiFiFeature#getFeatureDescription()}
     */
    @Override
    public String getFeatureDescription() {
        // The localized text is fetched by key from this class's resource bundle while holding the
        // module lock.
        synchronized (this.synchObject) {
            return BundleReader.getMessage(WiFiFeatureImpl.class, "TXT_WiFiFeatureDescription");
        }
    }

    @Override
    public FeatureInterface getFeatureInterface(Protocol protocol,
            Bus bus,
            DeviceInterfaceHelper deviceInterface) {
        // Wraps this feature, the protocol, bus and device helper in a new OOIWiFiFeatureAdapter
        // on each call; no lock is taken.
        return new OOIWiFiFeatureAdapter(this, protocol, bus, deviceInterface);
    }
}
