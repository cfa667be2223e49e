/*
 * Serves product ID 0x7000 with one anonymous bulk helper, sending on endpoint 2 and receiving on
 * 0x81, which getHelper returns whatever hints are passed.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.common.buses.usb.USBTransferHelper;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.util.List;

public class LightControlUSB extends OOIUSBInterface
{
  protected USBTransferHelper helper;
  
  public LightControlUSB()
  {
    productID = 0x7000;
    
    clearHelpers();
    
    helper = new USBTransferHelper ( usb, 2, 0x81 ) {};     
  }
  
  @Override
  public TransferHelper getHelper( List<ProtocolHint> hints )
  {
    return helper;
  }  
}
