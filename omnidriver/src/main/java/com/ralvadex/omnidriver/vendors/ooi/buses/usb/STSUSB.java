/*
 * For product ID 0x4000, every getHelper call returns the same bulk helper, sending on endpoint 1
 * and receiving on 0x81, whatever the hints. The inherited hint map is cleared and stays unused,
 * and PancakeUSB changes only the product ID.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.common.buses.usb.USBTransferHelper;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.util.List;

/*
 * Configure generic single-bus USB (Bulk/Bulk) hint/helper associations. 
 */
public class STSUSB extends OOIUSBInterface
{
  protected USBTransferHelper helper;
  
  public STSUSB()
  {
    productID = 0x4000;
    
    clearHelpers();
    
    helper = new USBTransferHelper ( usb, 1, 0x81 ) {};
  }  
  
  @Override
  public TransferHelper getHelper( List<ProtocolHint> hints )
  {
    return helper;
  }  
}
