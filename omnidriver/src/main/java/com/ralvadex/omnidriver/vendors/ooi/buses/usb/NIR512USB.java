/*
 * For product ID 0x100C, binds spectrum and control hints to helpers on the legacy endpoint map.
 * Spectrum data arrives on 0x82, and control goes out on 0x02 and returns on 0x87.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

public class NIR512USB  extends OOIUSBInterface
{
  public NIR512USB()
  {
    productID = 0x100C;
    
    OOIControlHint cHint = new OOIControlHint();
    OOISpectrumHint sHint = new OOISpectrumHint();
    
    OOIUSBLegacy2KEndpointMap epMap = new OOIUSBLegacy2KEndpointMap();
    
    clearHelpers();
    
    addHelper( sHint, new OOIUSBSpectrumTransferHelper( usb, epMap ) );
    addHelper( cHint, new OOIUSBControlTransferHelper( usb, epMap ) );    
  }
}
