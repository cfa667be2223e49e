package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

public class OOIUSBLightEndpointMap extends OOIUSBEndpointMap
{
  public OOIUSBLightEndpointMap()
  {
    // This uses the same out endpoint as the legacy map, but replies arrive on 0x81.
    lowSpeedOut = 0x02;
    lowSpeedIn = 0x81;
    // no high speed or second high speed endpoints defined
  }
}
