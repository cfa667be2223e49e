package com.ralvadex.oceanview.driverlayer.interfaces.markers;

/**
 * Device provides access to the current firmware on the device.
 */
public interface FirmwareMarkerInterface
{  
}
