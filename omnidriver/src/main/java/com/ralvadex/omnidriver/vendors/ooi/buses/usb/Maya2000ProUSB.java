/*
 * Reuses the Maya Pro setup unchanged, with product ID 0x102A.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

public class Maya2000ProUSB extends MayaProUSB
{
  public Maya2000ProUSB()
  {
    productID = 0x102A;
  }
}
