package com.ralvadex.oceanview.driverlayer.interfaces.markers;

/**
 * This feature is supported by the device.
 *
 */
public interface IrradCalSpecialFeature
{
  
}
