/*
 * Implements the Bluetooth feature by delegating each operation to a BluetoothProtocolInterface
 * implementation chosen for the given Protocol, and runs each call against the given Bus. Every
 * operation method follows the same sequence under the shared synchObject lock: look up the
 * protocol implementation, then call it. Any lookup failure becomes a
 * FeatureProtocolNotFoundException with a fixed message, and any ProtocolException becomes a
 * FeatureException. Holding the lock across the lookup and the device call keeps operations from
 * threads sharing that lock from interleaving on the bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.bluetooth;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIBluetoothFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.api.types.BluetoothPin;
import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.BluetoothProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Feature implementation for Bluetooth.
 */
public class BluetoothFeatureImpl extends FeatureImpl implements BluetoothFeature {

  /**
   * synchObject is supplied by the caller and becomes the lock every method here takes, so
   * features built with the same object serialize against each other; protocolHelpers is what
   * lookupProtocolImpl later searches.
   */
  public BluetoothFeatureImpl(Module moduleDescriptor,
                              Object synchObject,
                              ProtocolHelper[] protocolHelpers) {
    super(moduleDescriptor, synchObject, protocolHelpers);
  }

  /**
   * Returns a fixed constant that identifies this feature's family, whatever state the feature is
   * in.
   */
  public FeatureFamily getFeatureFamily() {
    synchronized (synchObject) {
      return FeatureFamilies.OOI_BLUETOOTH_FEATURE;
    }
  }

  public String getFeatureDescription() {
    synchronized (synchObject) {
      // The description text is read from a resource bundle keyed by this class and the message
      // key, so it can be localized without code changes.
      return BundleReader.getMessage(BluetoothFeatureImpl.class, "TXT_BluetoothFeatureDescription");
    }
  }

  /**
   * Unlike the operation methods, this takes no lock; it only wraps this feature, protocol, bus
   * and helper in a new adapter on each call.
   */
  public FeatureInterface getFeatureInterface(Protocol protoInstance,
                                              Bus bus,
                                              DeviceInterfaceHelper deviceInterfaceHelper) {
    return new OOIBluetoothFeatureAdapter(this, protoInstance, bus, deviceInterfaceHelper);
  }

  /**
   * Reports the Bluetooth enabled state read through the protocol implementation that matches
   * proto.
   */
  public boolean isEnabled(Protocol proto, Bus bus) throws FeatureException {
    synchronized (synchObject) {
      BluetoothProtocolInterface impl = null;
      try {
        impl = lookupProtocolImpl(proto, BluetoothProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException nfe) {
        // The new exception carries only this fixed text, so the lookup failure's own message does
        // not reach the caller.
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for blue tooth feature");
      }
      try {
        return impl.isEnabled(bus);
      } catch (ProtocolException e) {
        // Only the message text of the ProtocolException is copied over, so callers see a
        // FeatureException and not the original exception type or cause.
        throw new FeatureException("Caught protocol exception: "+e.getMessage());
      }
    }
  }

  /**
   * Passes the enable flag unchanged to the protocol implementation; the same lookup-then-delegate
   * and exception conversion as isEnabled apply.
   */
  public void setEnable(Protocol proto, Bus bus, boolean enable) throws FeatureException {
    synchronized (synchObject) {
      BluetoothProtocolInterface impl = null;
      try {
        impl = lookupProtocolImpl(proto, BluetoothProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException nfe) {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for blue tooth feature");
      }
      try {
        impl.setEnable(bus, enable);
      } catch (ProtocolException e) {
        throw new FeatureException("Caught protocol exception: "+e.getMessage());
      }
    }
  }

  /**
   * Takes no mode argument: the protocol's setDiscoveryMode is called with the bus alone.
   */
  public void setDiscovery(Protocol proto, Bus bus) throws FeatureException {
    synchronized (synchObject) {
      BluetoothProtocolInterface impl = null;
      try {
        impl = lookupProtocolImpl(proto, BluetoothProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException nfe) {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for blue tooth feature");
      }
      try {
        impl.setDiscoveryMode(bus);
      } catch (ProtocolException e) {
        throw new FeatureException("Caught protocol exception: "+e.getMessage());
      }
    }
  }

  /**
   * The PIN object is forwarded as given; any validation is left to the protocol implementation.
   */
  public void setPin(Protocol proto, Bus bus, BluetoothPin pin) throws FeatureException {
    synchronized (synchObject) {
      BluetoothProtocolInterface impl = null;
      try {
        impl = lookupProtocolImpl(proto, BluetoothProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException nfe) {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for blue tooth feature");
      }
      try {
        impl.setPin(bus, pin);
      } catch (ProtocolException e) {
        throw new FeatureException("Caught protocol exception: "+e.getMessage());
      }
    }
  }

  /**
   * Delegates to the protocol's persist call, which is separate from the setters above.
   */
  public void persist(Protocol proto, Bus bus) throws FeatureException {
    synchronized (synchObject) {
      BluetoothProtocolInterface impl = null;
      try {
        impl = lookupProtocolImpl(proto, BluetoothProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException nfe) {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for blue tooth feature");
      }
      try {
        impl.persist(bus);
      } catch (ProtocolException e) {
        throw new FeatureException("Caught protocol exception: "+e.getMessage());
      }
    }
  }

  /**
   * Returns whatever name string the protocol implementation reads from the device, with no change
   * here.
   */
  public String getDeviceName(Protocol proto, Bus bus) throws FeatureException {
    synchronized (synchObject) {
      BluetoothProtocolInterface impl = null;
      try {
        impl = lookupProtocolImpl(proto, BluetoothProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException nfe) {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for blue tooth feature");
      }
      try {
        return impl.getDeviceName(bus);
      } catch (ProtocolException e) {
        throw new FeatureException("Caught protocol exception: "+e.getMessage());
      }
    }
  }

  /**
   * Returns the channel number exactly as the protocol reports it.
   */
  public int getChannelNumber(Protocol proto, Bus bus) throws FeatureException {
    synchronized (synchObject) {
      BluetoothProtocolInterface impl = null;
      try {
        impl = lookupProtocolImpl(proto, BluetoothProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException nfe) {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for blue tooth feature");
      }
      try {
        return impl.getChannelNumber(bus);
      } catch (ProtocolException e) {
        throw new FeatureException("Caught protocol exception: "+e.getMessage());
      }
    }
  }

  /**
   * Returns the count from the protocol; the index-based getters below take indexes that relate to
   * this pair list.
   */
  public int getNumberOfPairs(Protocol proto, Bus bus) throws FeatureException {
    synchronized (synchObject) {
      BluetoothProtocolInterface impl = null;
      try {
        impl = lookupProtocolImpl(proto, BluetoothProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException nfe) {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for blue tooth feature");
      }
      try {
        return impl.getNumberOfPairs(bus);
      } catch (ProtocolException e) {
        throw new FeatureException("Caught protocol exception: "+e.getMessage());
      }
    }
  }

  /**
   * index is forwarded unchanged; no range check against getNumberOfPairs happens here, so
   * out-of-range handling depends on the protocol implementation.
   */
  public EthernetMACAddress getPairedMACAddress(Protocol proto, Bus bus, int index) throws FeatureException {
    synchronized (synchObject) {
      BluetoothProtocolInterface impl = null;
      try {
        impl = lookupProtocolImpl(proto, BluetoothProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException nfe) {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for blue tooth feature");
      }
      try {
        return impl.getPairedMACAddress(bus,index);
      } catch (ProtocolException e) {
        throw new FeatureException("Caught protocol exception: "+e.getMessage());
      }
    }
  }

  /**
   * Pairs are removed by address rather than by index, and the address object is passed through as
   * given.
   */
  public void removePairedMACAddress(Protocol proto, Bus bus, EthernetMACAddress address) throws FeatureException {
    synchronized (synchObject) {
      BluetoothProtocolInterface impl = null;
      try {
        impl = lookupProtocolImpl(proto, BluetoothProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException nfe) {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for blue tooth feature");
      }
      try {
        impl.removePairedMACAddress(bus,address);
      } catch (ProtocolException e) {
        throw new FeatureException("Caught protocol exception: "+e.getMessage());
      }
    }
  }

  /**
   * pairIndex goes to the protocol unchecked, in the same way as the index in getPairedMACAddress.
   */
  public String getPairedName(Protocol proto, Bus bus, int pairIndex) throws FeatureException {
    synchronized (synchObject) {
      BluetoothProtocolInterface impl = null;
      try {
        impl = lookupProtocolImpl(proto, BluetoothProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException nfe) {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for blue tooth feature");
      }
      try {
        return impl.getPairedName(bus,pairIndex);
      } catch (ProtocolException e) {
        throw new FeatureException("Caught protocol exception: "+e.getMessage());
      }
    }
  }

  /**
   * Reads the device's own address, as opposed to the addresses of paired devices returned by
   * getPairedMACAddress.
   */
  public EthernetMACAddress getDeviceAddress(Protocol proto, Bus bus) throws FeatureException {
    synchronized (synchObject) {
      BluetoothProtocolInterface impl = null;
      try {
        impl = lookupProtocolImpl(proto, BluetoothProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException nfe) {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for blue tooth feature");
      }
      try {
        return impl.getDeviceAddress(bus);
      } catch (ProtocolException e) {
        throw new FeatureException("Caught protocol exception: "+e.getMessage());
      }
    }
  }
}
