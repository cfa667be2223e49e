/*
 * Sends on the map's low-speed out endpoint and reads from its high-speed in endpoint; all
 * transfer logic is inherited.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.common.buses.usb.USBTransferHelper;
import com.ralvadex.uniusb.USB;

public class OOIUSBSpectrumTransferHelper extends USBTransferHelper
{
  public OOIUSBSpectrumTransferHelper( USB usb, OOIUSBEndpointMap epMap )
  {
    super( usb, epMap.getLowSpeedOutEP(), epMap.getHighSpeedInEP() );
  }
}
