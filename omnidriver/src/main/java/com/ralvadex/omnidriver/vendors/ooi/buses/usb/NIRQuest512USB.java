/*
 * For product ID 0x1026, binds spectrum and control hints to helpers on the FPGA endpoint map. On
 * open, it clears stalls on low-speed in 0x81, high-speed in 0x82 and low-speed out 0x01, the
 * endpoints those two helpers use.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

import java.io.IOException;

public class NIRQuest512USB extends OOIUSBInterface
{
  public NIRQuest512USB()
  {
    productID = 0x1026;
    
    OOIControlHint cHint = new OOIControlHint();
    OOISpectrumHint sHint = new OOISpectrumHint();
    
    OOIUSBFPGAEndpointMap epMap = new OOIUSBFPGAEndpointMap();
    
    clearHelpers();
    
    addHelper( sHint, new OOIUSBSpectrumTransferHelper( usb, epMap ) );
    addHelper( cHint, new OOIUSBControlTransferHelper( usb, epMap ) ); 
  }

  @Override
  public void open( DeviceLocator location ) throws IOException
  {
    super.open( location );
    
    // A new map is built because the constructor kept none; it yields the same fixed values.
    OOIUSBFPGAEndpointMap epMap = new OOIUSBFPGAEndpointMap();    
    usb.clearStall( epMap.getLowSpeedInEP() );
    usb.clearStall( epMap.getHighSpeedInEP() );
    usb.clearStall( epMap.getLowSpeedOutEP() );    
  }

  
}
