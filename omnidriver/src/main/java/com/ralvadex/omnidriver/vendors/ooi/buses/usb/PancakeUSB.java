/*
 * Reuses the single-helper STS setup unchanged, with product ID 0x4200.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

public class PancakeUSB extends STSUSB
{
  public PancakeUSB()
  {
    productID = 0x4200;
  }
}
