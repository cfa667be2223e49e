package com.ralvadex.oceanview.driverlayer.interfaces.markers;

import com.ralvadex.oceanview.driverlayer.interfaces.Device;

/**
 * Device is a simulation of an attached physical device.
 *
 */
public interface SimulatedDevice extends Device
{
  /**
   * Device is a simulated device that doesn't currently 
   * simulate any virtual devices attached.
   */
  public static interface Default extends SimulatedDevice
  {
    
  }
}
