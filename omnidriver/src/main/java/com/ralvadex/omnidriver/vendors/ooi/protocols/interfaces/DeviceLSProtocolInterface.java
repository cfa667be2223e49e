/*
 * Declares the light-source operations that a device protocol must supply, each sent over the
 * given Bus and failing with ProtocolException. Lock, attenuator, shutter and power-mode calls act
 * on the whole connection. Bulb enable, warm-up, bulb status and metadata take a deviceIndex to
 * pick one unit. Lock enable, bulb enable, power mode and shutter each have both a read and a
 * write, while the attenuator has only a setter.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

import java.util.Properties;

public interface DeviceLSProtocolInterface extends ProtocolHelper
{

  public boolean readLockEnable(Bus dSBus) throws ProtocolException;
  
  public void writeLockEnable(Bus dSBus, boolean enable) throws ProtocolException;
  
  public boolean readBulbEnable(Bus dSBus, int deviceIndex) throws ProtocolException;
  
  public void writeBulbEnable(Bus dSBus, int deviceIndex, boolean enable) throws ProtocolException;
  
  public void setAttenuator(Bus dSBus, boolean enable) throws ProtocolException;
  
  public void setShutterEnable(Bus dSBus, boolean enable) throws ProtocolException;
  
  public void setPowerMode(Bus dSBus, boolean powerMode) throws ProtocolException;
  
  public boolean isPowerMode(Bus dSBus) throws ProtocolException;
  
  public boolean isShutterEnable(Bus dSBus) throws ProtocolException;

  public boolean isWarmUp(Bus dSBus, int deviceIndex) throws ProtocolException;

  public String getBulbStatus(Bus dSBus, int deviceIndex) throws ProtocolException;

  /**
   * Returns the chosen unit's metadata as a java.util.Properties key/value set.
   */
  public Properties getMetaData(Bus dSBus, int deviceIndex) throws ProtocolException;
}
