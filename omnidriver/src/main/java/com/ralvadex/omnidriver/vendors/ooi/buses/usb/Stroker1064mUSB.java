/*
 * Takes the WasatchUSB setup unchanged, with product ID 0x5001.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

public class Stroker1064mUSB extends WasatchUSB
{
  public Stroker1064mUSB()
  {
    productID = 0x5001;
  }
}
