/*
 * Base class for these vendor USB devices. It holds vendor ID 0x2457, a product ID set by
 * subclasses, and an ordered list pairing protocol hints with transfer helpers. probeDevices asks
 * the USB layer for devices matching both IDs and wraps each returned ID in a locator. open checks
 * the locator's bus family, opens the device and records the locator; close clears it. getHelper
 * returns the helper paired with the first hint, and subclass constructors fill the list through
 * clearHelpers and addHelper.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.buses.USBDeviceLocator;
import com.ralvadex.omnidriver.common.buses.HintHelperPair;
import com.ralvadex.omnidriver.common.buses.usb.USBInterface;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class OOIUSBInterface extends USBInterface
{
  protected int productID = 0;
  protected int vendorID = 0;
  protected Integer deviceID = null;
  /**
   * Map whichever hint gives us control and spectrum byte streams to proper
   * USBTransferHelper
   */
  protected List<HintHelperPair> hintHelperMap = new ArrayList<HintHelperPair>(); 
  protected DeviceLocator openedLocation = null;
  
  public OOIUSBInterface()
  {
    vendorID = 0x2457;    
  }
  
  public int getProductID()
  {
    return productID;
  }
  
  public int getVendorID()
  {
    return vendorID;
  }           
   
  @Override
  public List<DeviceLocator> probeDevices()
  {
    List<DeviceLocator> retval = new ArrayList<DeviceLocator>();
    
    /**
     * Check for presence of OOI USB interfaces with valid PIDs
     */
    long[] deviceIDs = usb.probeDevices( vendorID, productID );
    
    // A null probe result yields an empty list rather than null.
    if ( null != deviceIDs )
    {
      for ( int i = 0; i < deviceIDs.length; i++ )
      {
        USBDeviceLocator loc = new USBDeviceLocator( deviceIDs[i] );
        retval.add( loc );
      }
    }
    
    return retval;
  }

  @Override
  public void open( DeviceLocator location ) throws IOException
  {
    if ( null == location.getBusFamily() )
    {
      LOG.warning( "No bus family for device" );
      throw new IllegalArgumentException( "Tried to open USB with DeviceLocator that has no defined bus family." );
    }

    // Bus families are compared by identity, so the locator must carry the same family instance
    // this interface reports.
    if ( location.getBusFamily() != this.getBusFamily() ) 
    { 
      LOG.warning( "Location not in bus family for device" );
      throw new IllegalArgumentException( "Tried to open USB with a DeviceLocator for the wrong bus: " + location.getBusFamily().getDescription() );
    }
    
    usb.open( location.getUniqueLocation() );
    
    // The location is recorded only after usb.open returns; if open throws, openedLocation keeps
    // its previous value.
    this.openedLocation = location;
    
    StringBuilder sb = new StringBuilder();
    sb.append( "Opening device " );
    sb.append( location.getDescription() );
    sb.append( " : Unique # " );
    sb.append( location.getUniqueLocation() );
    
    LOG.warning( sb.toString() );
  }

  @Override
  public DeviceLocator getOpenedLocation()
  {
    return openedLocation;
  }  
  
  /**
   * Passes through to the local USBInterface driver.
   * 
   * @return The USB string descriptor at the given index.
   */
  public String getStringDescriptor( int index ) throws IOException
  {
    return usb.getStringDescriptor( index );
  }

  @Override
  public void close()
  {
    /**
     * Pass-through to the USB interface
     */
    usb.close();
    openedLocation = null;
  }

  @Override
  public TransferHelper getHelper( List<ProtocolHint> hints )
  {
    TransferHelper retval = null; 
    // Only the first hint is used, and an empty list makes get(0) throw IndexOutOfBoundsException.
    // Pairs are scanned in insertion order with equals, so the earliest match wins, and null is
    // returned when none match.
    ProtocolHint hint = hints.get( 0 );
    for ( HintHelperPair pair : hintHelperMap )
    {
      if ( pair.getHint().equals( hint ) )
      {
        retval = pair.getHelper();
        break;
      }
    }
    return retval;
  }
  
  /**
   * Duplicates are not checked; a later pair with an equal hint is never reached by getHelper.
   */
  public void addHelper( ProtocolHint hint, TransferHelper helper )
  {
    hintHelperMap.add( new HintHelperPair( hint, helper ) );    
  }
  
  public void clearHelpers()
  {
    hintHelperMap.clear();
  }
  

  
  private static final Logger LOG = Logger.getLogger( OOIUSBInterface.class.getName() );    
}
