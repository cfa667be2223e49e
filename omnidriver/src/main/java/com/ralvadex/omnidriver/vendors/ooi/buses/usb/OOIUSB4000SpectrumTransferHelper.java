package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.common.buses.usb.USBTransferHelper;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.uniusb.USB;

import java.io.IOException;

public class OOIUSB4000SpectrumTransferHelper extends USBTransferHelper
{
  /**
   * USB4000 spectra are sent in two parts across separate USB endpoints;
   * the first SECONDARY_READ_LENGTH bytes come from the secondary endpoint.
   */
  protected static final int SECONDARY_READ_LENGTH = 2048;
  
  public OOIUSB4000SpectrumTransferHelper( USB usb, OOIUSBEndpointMap epMap )
  {
    /**
     * Set throughput parameters from endpoint map 
     */
    super( usb );    
    // Commands go out on the low-speed endpoint, and spectrum data returns on two high-speed
    // endpoints.
    sendEndpoint = epMap.getLowSpeedOutEP();
    receiveEndpoint = epMap.getHighSpeedInEP();
    secondaryHighSpeedEP = epMap.getHighSpeedIn2EP();
    /**
     * Generate a buffer array for secondary readout
     */
    secondaryReadBuffer = new byte[SECONDARY_READ_LENGTH];    
    primaryReadBuffer = new byte[0];
  }
  
  
  @Override
  protected int receiveOnBus( byte[] buffer, int length ) throws BusTransferException
  {
    // A 3840-byte request takes 2048 bytes from the secondary endpoint and 1792 from the primary.
    // Any request of 2048 or less gives 0 primary bytes.
    int primaryReadLength = Math.max( (length - SECONDARY_READ_LENGTH), 0 );
    /**
     * Generate a buffer array for primary readout
     */    
    primaryReadBuffer = new byte[primaryReadLength];   
    try
    {
      // The secondary endpoint is read first, always for the full 2048 bytes, and its data fills
      // the front of the caller's buffer.
      usb.read( secondaryHighSpeedEP, secondaryReadBuffer, SECONDARY_READ_LENGTH );
    }
    catch( IOException ex )
    {
      // An IOException from either read is rethrown as a BusTransferException that keeps only the
      // message.
      throw new BusTransferException( ex.getMessage() );
    }  

    
    try
    {
      usb.read( receiveEndpoint, primaryReadBuffer, primaryReadLength );
    }
    catch( IOException ex )
    {
      throw new BusTransferException( ex.getMessage() );
    }       

    
    if ( buffer.length < length )
    {
      throw new BusTransferException("Caller's buffer is not large enough for this transfer."); 
    }
    
    System.arraycopy( secondaryReadBuffer, 0, buffer, 0, SECONDARY_READ_LENGTH );
    System.arraycopy( primaryReadBuffer, 0, buffer, SECONDARY_READ_LENGTH, primaryReadLength );  
    
    return length;
  }

  
  /**
   * The secondary high-speed-in endpoint.  Used on the USB4000 for the first part of the spectra.
   */
  private int secondaryHighSpeedEP = 0;   

  
  /**
   * primaryReadBuffer is reallocated on every call, while secondaryReadBuffer is allocated once
   * and reused.
   */
  byte[] primaryReadBuffer = null;
  byte[] secondaryReadBuffer = null;  
  
}
