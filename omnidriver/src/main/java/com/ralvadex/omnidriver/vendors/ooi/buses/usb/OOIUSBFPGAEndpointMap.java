package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

public class OOIUSBFPGAEndpointMap extends OOIUSBEndpointMap
{
  public OOIUSBFPGAEndpointMap()
  {
    /**
     * Set USB endpoint values for an FPGA spectrometer here.
     */
    lowSpeedOut = 0x01;
    // All four endpoints are set here, including the second high-speed one at 0x86.
    lowSpeedIn = 0x81;
    highSpeedIn = 0x82;
    highSpeedIn2 = 0x86;
        
  }
}
