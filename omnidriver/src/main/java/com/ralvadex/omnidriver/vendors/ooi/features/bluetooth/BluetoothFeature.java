/*
 * Declares the Bluetooth operations a device feature offers: reading and switching the radio on or
 * off, discovery, PIN, persisting settings, the paired-device list and the device's own name,
 * address and channel. Every method takes the Protocol and Bus to use, so one feature object can
 * serve calls over any connection. Extending FeatureInterfaceProvider lets it also hand out a
 * caller-facing FeatureInterface.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.bluetooth;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.api.types.BluetoothPin;
import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Defines the interface to the Bluetooth feature.
 */
public interface BluetoothFeature extends Feature, FeatureInterfaceProvider {

  boolean isEnabled(Protocol proto, Bus bus) throws FeatureException;
  void setEnable(Protocol proto, Bus bus, boolean enable) throws FeatureException;
  void setDiscovery(Protocol proto, Bus bus) throws FeatureException;
  void setPin(Protocol proto, Bus bus, BluetoothPin pin) throws FeatureException;
  void persist(Protocol proto, Bus bus) throws FeatureException;
  int getNumberOfPairs(Protocol proto, Bus bus) throws FeatureException;
  /**
   * The implementation in this package passes index straight to the protocol layer without
   * checking it against getNumberOfPairs.
   */
  EthernetMACAddress getPairedMACAddress(Protocol proto, Bus bus, int index) throws FeatureException;
  void removePairedMACAddress(Protocol proto, Bus bus, EthernetMACAddress address) throws FeatureException;
  String getPairedName(Protocol proto, Bus bus, int index) throws FeatureException;
  String getDeviceName(Protocol proto, Bus bus) throws FeatureException;
  EthernetMACAddress getDeviceAddress(Protocol proto, Bus bus) throws FeatureException ;
  int getChannelNumber(Protocol proto, Bus bus) throws FeatureException;
}
