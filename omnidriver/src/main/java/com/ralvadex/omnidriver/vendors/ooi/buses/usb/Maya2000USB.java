/*
 * For product ID 0x102C, binds spectrum and control hints to helpers built on the FPGA endpoint
 * map. Spectrum reads come from the high-speed in endpoint, and control traffic uses the low-speed
 * pair.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

public class Maya2000USB extends OOIUSBInterface
{
  public Maya2000USB()
  {
    productID = 0x102C;
    
    OOIControlHint cHint = new OOIControlHint();
    OOISpectrumHint sHint = new OOISpectrumHint();
    
    OOIUSBFPGAEndpointMap epMap = new OOIUSBFPGAEndpointMap();
    
    clearHelpers();
    
    addHelper( sHint, new OOIUSBSpectrumTransferHelper( usb, epMap ) );
    addHelper( cHint, new OOIUSBControlTransferHelper( usb, epMap ) );    
  }
}
