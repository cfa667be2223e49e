/*
 * Reuses the Maya Pro setup unchanged, with product ID 0x1046.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

public class MayaLSLUSB extends MayaProUSB
{
  public MayaLSLUSB()
  {
    productID = 0x1046;
  }
  
}
