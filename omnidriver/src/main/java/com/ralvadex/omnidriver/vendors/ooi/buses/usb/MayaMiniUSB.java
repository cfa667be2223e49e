/*
 * Reuses the Maya Pro setup unchanged, with product ID 0x1048.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

public class MayaMiniUSB extends MayaProUSB
{
  public MayaMiniUSB()
  {
    productID = 0x1048;
  }
}
