package com.ralvadex.oceanview.driverlayer.interfaces.markers;

/**
 * Device can be contacted via the Windows USB bus in the traditional pre-OODT way.
 * <p>
 * This is <i>not</i> intended for "containers" of OmniDriver, or other
 * OOTB-specific USB devices.
 */
public interface BusProperties
{
  
}
