/*
 * For product ID 0x4004, ignores hints and returns one bulk helper sending on endpoint 1 and
 * receiving on 0x81. The inherited hint map is cleared and left empty.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.common.buses.usb.USBTransferHelper;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.util.List;

public class QEProUSB  extends OOIUSBInterface
{
  protected USBTransferHelper helper;
  
  public QEProUSB()
  {
    productID = 0x4004;
    
    clearHelpers();
    
    helper = new USBTransferHelper ( usb, 1, 0x81 ) {};       
  }
  
  @Override
  public TransferHelper getHelper( List<ProtocolHint> hints )
  {
    return helper;
  }
  
}
