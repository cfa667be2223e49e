package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.common.buses.usb.USBTransferHelper;
import com.ralvadex.uniusb.USB;

/**
 * A USB Transfer Helper which is able to follow an OOI endpoint map
 * for control transfers.
 *
 */
public class OOIUSBControlTransferHelper extends USBTransferHelper
{
  // XXX refactor OOIUSBEndpointMap into an Interface?

  public OOIUSBControlTransferHelper( USB usb, OOIUSBEndpointMap epMap )
  {
    // Control traffic uses the map's low-speed pair, sending on the out endpoint and reading on
    // the in endpoint.
    super( usb, epMap.getLowSpeedOutEP(), epMap.getLowSpeedInEP() );
  }
}
