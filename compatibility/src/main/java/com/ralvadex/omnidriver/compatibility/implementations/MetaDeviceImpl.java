package com.ralvadex.omnidriver.compatibility.implementations;

import com.ralvadex.oceanview.driverlayer.buses.CommunicationBus;
import com.ralvadex.oceanview.driverlayer.buses.IP4Properties;
import com.ralvadex.oceanview.driverlayer.interfaces.MetaDevice;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.BusProperties;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.buses.IP4BusAttributes;
import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;

import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Implementation of MetaDevice interface.
 *
 */
public class MetaDeviceImpl implements MetaDevice
{
	/**
	 * Constructor for MetaDeviceImpl instance.
	 * @param dev Actual physical device interface
	 * @param desc Description of device
	 * @param devName Name of physical device class.
	 */
    public MetaDeviceImpl( DeviceInterface dev, String desc, String devName )
    {
        // Fails fast here so getName and the bus lookups can use device without null checks.
        if( null == dev )
        {
            throw new NullPointerException( "DeviceInterface object cannot be null" );
        }
        if( null == desc || null == devName )
        {
            throw new NullPointerException( "Description, and/or Name cannot be null." );
        }
        this.device = dev;
        this.description = desc;
        // name is stored, but getName and getModelName read the model name from device instead.
        this.name = devName;
    }

    /**
     * Return the description passed to the constructor.
     * @return description of the device
     */
    public String getDescription()
    {
        return this.description;
    }

    /**
     * Type of device: HR4, QE65000, HR2000+, etc. as reported by the device model name.
     * @return device model name
     */
    @Override
    public String getName()
    {
        return device.getDeviceModelName();
    }

	public String getModelName() {
		return device.getDeviceModelName();
	}

    /**
     * Return the communication buses supported by the device.
     * @return supported buses
     */
    public CommunicationBus[] getSupportedCommunicationBuses()
    {
    	// define all supported buses
        BusFamily[] supportedBuses = device.getDeviceBuses();
        // Families with no matching CommunicationBus are skipped, so the result may be shorter
        // than the device list or empty; a repeated family yields a repeated entry.
        Vector<CommunicationBus> retval = new Vector<CommunicationBus>();
        for( int i=0; i<supportedBuses.length; i++ )
        {
            if( supportedBuses[i].equals(BusFamilies.USB_BUS) )
            {
                retval.add( CommunicationBus.USB );
            }
            else if( supportedBuses[i].equals( BusFamilies.NETWORK_TCPIP4_BUS ))
            {
                retval.add( CommunicationBus.NETWORK_TCPIP4 );
            }
            else if( supportedBuses[i].equals( BusFamilies.NETWORK_UDPIP4_BUS ))
            {
                retval.add( CommunicationBus.NETWORK_UDPIP4 );
            }
            else if( supportedBuses[i].equals( BusFamilies.RS232_BUS ))
            {
                retval.add( CommunicationBus.RS232 );
            }
            else if( supportedBuses[i].equals( BusFamilies.VIRTUAL_BUS ))
            {
                retval.add( CommunicationBus.VIRTUAL );
            }
        }
        // The empty array only supplies the element type; toArray allocates one of the right size.
        return retval.toArray( new CommunicationBus[] {} );
    }

    /**
     * Return a BusProperties instance filled with properties appropriate
     * for the CommunicationBus passed in.
     * @param bus
     * @return bus properties, or null if none apply
     */
    public BusProperties getBusProperties( CommunicationBus bus )
    {
    	// if bus is TCP/IP or UDP/IP then return bus properties
        BusFamily[] supportedBuses = device.getDeviceBuses();
        for( int i=0; i<supportedBuses.length; i++ )
        {
            // bus must not be null. A TCP or UDP request matches only the network family of the
            // same protocol.
            if( (bus.equals(CommunicationBus.NETWORK_TCPIP4) && supportedBuses[i].equals( BusFamilies.NETWORK_TCPIP4_BUS )) ||
                    (bus.equals(CommunicationBus.NETWORK_UDPIP4) && supportedBuses[i].equals( BusFamilies.NETWORK_UDPIP4_BUS )) )
            {
                // The cast assumes network families return IP4BusAttributes; any other type throws
                // ClassCastException.
                IP4BusAttributes ip4Attrs = (IP4BusAttributes)device.getBusAttributes( supportedBuses[i] );
                return new IP4Properties( ip4Attrs.getDefaultPort());
            }
        }
        // Reached for USB, RS232 and virtual buses, or when the device reports no network family.
        return null;
    }

    /**
     * Return the device icon, retrieved through the class loader
     * from the resource path reported by the device.
     * @param location
     * @return icon
     */
    public Icon getIcon( int location )
    {
        String iconPath = device.getDeviceIconResourcePath( location );
        // getResource returns null when no resource exists at iconPath.
        URL url = this.getClass().getClassLoader().getResource( iconPath );
        // Every call builds a new icon and overwrites the field.
        icon = new ImageIcon( url );
        return icon;
    }

    /**
     * Returns the underlying device interface.
     */
    public DeviceInterface getDeviceInterface()
    {
        return this.device;
    }

    /**
     * native device object
     */
    protected DeviceInterface device = null;
    /**
     * description of the device
     */
    protected String description = "";
    /**
     * name of the device (aka device type)
     */
    protected String name = "";
    /**
     * icon
     */
    protected Icon icon = null;
}
