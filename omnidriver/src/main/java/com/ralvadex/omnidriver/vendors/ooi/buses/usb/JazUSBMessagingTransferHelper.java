/*
 * Frames outgoing payloads and reassembles incoming data on top of the base USB transfer helper.
 * sendOnBus prefixes each payload with a two-byte header: a fixed byte of 16, then the payload
 * length. It rejects payloads over 255 bytes. receiveOnBus fills the caller's buffer through
 * repeated base reads and stops early when a read returns nothing.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.common.buses.usb.USBTransferHelper;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.uniusb.USB;

/**
 * This class implements OmniDriver's Jaz-type messaging patterns over USB.
 */
public class JazUSBMessagingTransferHelper extends USBTransferHelper
{
  public JazUSBMessagingTransferHelper( USB usbDescriptor, int sendEndpoint, int receiveEndpoint )
  {
    super( usbDescriptor, sendEndpoint, receiveEndpoint );
  }

  @Override
  protected int sendOnBus( byte[] buffer, int length ) throws BusTransferException
  { 
    // The length travels in one header byte, so 255 is the largest value it can carry.
    if ( length > 255 )
    {
      throw new BusTransferException( "Cannot transfer more than 255 bytes as payload" );
    }
    byte[] packet = new byte[length + 2];
    packet[0] = 16;
    packet[1] = (byte) ( 0xff & length );
    System.arraycopy( buffer, 0, packet, 2, length );

    return super.sendOnBus( packet, packet.length ) ;
  }

  @Override
  protected int receiveOnBus( byte[] buffer, int length ) throws BusTransferException
  {
    // read in chunks of at most 64 bytes
    byte[] packet = new byte[64];
    int bytesCopied = 0;
    while ( bytesCopied < length )
    {
      // Each read is capped at 64 bytes; a request for 150 bytes reads 64, then 64, then 22.
      int bytesToRead =  Math.min( length - bytesCopied, packet.length );
      int bytesRead = super.receiveOnBus( packet, bytesToRead );
      // A zero or negative count ends the loop, so the returned total can be less than length.
      if ( bytesRead <= 0 )
      {
        break;
      }
      System.arraycopy( packet, 0, buffer, bytesCopied, bytesRead );
      bytesCopied += bytesRead;
    }

    return bytesCopied;
  }



}
