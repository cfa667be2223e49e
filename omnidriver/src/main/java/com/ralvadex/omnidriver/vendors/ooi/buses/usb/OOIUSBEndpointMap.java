package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

public class OOIUSBEndpointMap
{
  /**
   * Configured with default values. May be overridden in subclass etc.
   */
  public OOIUSBEndpointMap()
  {
  }
  
  /**
   * Sets up the endpoint map.
   */
  public OOIUSBEndpointMap( int LSOut, int LSIn, int HSIn, int HSIn2 )
  {
    lowSpeedOut = LSOut;
    lowSpeedIn = LSIn;
    highSpeedIn = HSIn;
    highSpeedIn2 = HSIn2;
  }

  public int getLowSpeedInEP()
  {
    return lowSpeedIn;
  }

  public int getLowSpeedOutEP()
  {
    return lowSpeedOut;
  }

  public int getHighSpeedInEP()
  {
    return highSpeedIn;
  }  
  /**
   * Second high-speed-in endpoint, used by the USB4000 transfer helper.
   */
  public int getHighSpeedIn2EP()
  {
    return highSpeedIn2;
  }  
  
  /**
   * Every endpoint defaults to 0. Subclasses overwrite the ones their device has, and any they
   * leave unset stays 0.
   */
  protected int lowSpeedIn = 0;
  protected int lowSpeedOut = 0;
  protected int highSpeedIn = 0;
  protected int highSpeedIn2 = 0;
}
