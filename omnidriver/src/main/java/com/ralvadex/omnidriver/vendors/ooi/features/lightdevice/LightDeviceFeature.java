/*
 * Declares the light-source operations a device feature offers: lock, bulb, shutter, attenuator
 * and high-power control, plus bulb warm-up, status and metadata reads. Every operation except the
 * bulb count takes the Protocol to drive and the Bus it runs over, and may throw FeatureException.
 * Extending FeatureInterfaceProvider lets an implementation also supply an adapter for the
 * feature-level API.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.lightdevice;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.Properties;

/**
 * OOI LS Device feature definition.
 *
 * <p>
 * Defines features common to light sources
 * </p>
 *
 *
 */
public interface LightDeviceFeature extends Feature, FeatureInterfaceProvider
{
  public  void setLockEnable (Protocol protocol, Bus bus, boolean enable) throws FeatureException;
  public  boolean isLockEnable (Protocol protocol, Bus bus) throws FeatureException;
  /**
   * Takes no Protocol or Bus and throws no FeatureException, so the count comes from the flag
   * alone, not from the device.
   */
  public  int getNumberOfBulbs(boolean inclusive);
  public  void setBulbEnable (Protocol protocol, Bus bus, int bulbNumber, boolean enable)throws FeatureException;
  public  boolean isBulbEnable (Protocol protocol, Bus bus, int bulbNumber) throws FeatureException;
  public  void setShutterEnable (Protocol protocol, Bus bus, boolean enable) throws FeatureException;
  public  void setAttenuate (Protocol protocol, Bus bus, boolean enable) throws FeatureException;
  /**
   * Its state is read back through isHiPower.
   */
  public  void setHiPwrMode (Protocol protocol, Bus bus, boolean enable) throws FeatureException;
  public  boolean isHiPower (Protocol protocol, Bus bus) throws FeatureException;
  public  boolean isShutterEnable (Protocol protocol, Bus bus) throws FeatureException;
  public  boolean isWarmUp (Protocol protocol, Bus bus, int bulbNumber) throws FeatureException;
  public  String  getBulbStatus (Protocol protocol, Bus bus, int bulbNumber) throws FeatureException;
  /**
   * Returns one bulb's metadata as a Properties set of key/value pairs.
   */
  public  Properties getMetaData(Protocol protocol, Bus bus, int bulbNumber) throws FeatureException;
}
