/*
 * Fixed legacy endpoints: out 0x02, high-speed in 0x82, low-speed in 0x87.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

public class OOIUSBLegacy2KEndpointMap extends OOIUSBEndpointMap
{
  public OOIUSBLegacy2KEndpointMap()
  {
    lowSpeedOut = 0x02;
    highSpeedIn = 0x82;
    lowSpeedIn = 0x87;
  }
}
