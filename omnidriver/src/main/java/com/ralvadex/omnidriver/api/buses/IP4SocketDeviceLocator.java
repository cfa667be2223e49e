/*
 * Describes a network device by protocol, address and port, and can parse that triple from a
 * colon-separated location string. Its numeric location is the hash of the same
 * protocol:address:port text that getDescription returns. Equality between locators compares those
 * hashes plus the bus family chosen from the protocol. The nested IdentityProvider adds a
 * caller-supplied identifier without changing location or equality.
 */
package com.ralvadex.omnidriver.api.buses;

import com.ralvadex.omnidriver.api.constants.IP4NetworkProtocol;
import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;

/**
 * Class to represent an IPv4 locator that includes protocol
 * (TCP or UDP), IP address, and the port number (TCP/UDP port).
 */
public class IP4SocketDeviceLocator implements DeviceLocator
{
    public IP4SocketDeviceLocator(IP4NetworkProtocol proto,
    		                      String ip,
                                  int portNumber)
    {
        // Only a missing protocol or a null or empty address is rejected; any int port is
        // accepted.
        if ( (null == proto) || (null == ip) || ip.isEmpty() )
        {
            throw new IllegalArgumentException("Protocol and IP address must be specified.");
        }
        protocol = proto;
        ipAddr = ip;
        port = portNumber;
    }
    
    /**
     * Reads either protocol:address:port or address:port; with no recognised protocol prefix TCP
     * is assumed and both indices shift down by one. For example "udp:host:9000" yields UDP, host
     * and 9000, while "host:9000" yields TCP, host and 9000.
     */
    public static IP4SocketDeviceLocator create(String location) throws IllegalArgumentException
    {
    	int addrIndex = 1;
    	int portIndex = 2;
    	
    	String[] substrs = location.split(":");
    	
    	if ( (null == substrs) || (substrs.length < 2) )
    	{
    		throw new IllegalArgumentException("Unable to decode location string: "+location);
    	}
    	
    	IP4NetworkProtocol protocol = IP4NetworkProtocol.TCP_IP4;

    	// This is a prefix match in any case, so when there are at least three segments any first
    	// segment starting with "udp" or "tcp" counts as a protocol marker.
    	if ( (substrs.length > 2) && substrs[0].toLowerCase().startsWith("udp") )
    	{
    		protocol = IP4NetworkProtocol.UDP_IP4;
    	}
    	else if ( (substrs.length > 2) && substrs[0].toLowerCase().startsWith("tcp"))
    	{
    		// Nothing to do
    	}
    	else
    	{
            addrIndex--;
    		portIndex--;
    	}
    	// "tcp:host" splits into two parts, so "host" is taken as the port and fails to parse.
    	// Segments after the port are ignored.
    	if ( portIndex >= substrs.length )
    	{
    		throw new IllegalArgumentException("Unable to decode location string: "+location);
    	}
    	int port = 0;
        try
        {
  			port = Integer.parseInt(substrs[portIndex]);
		} catch (NumberFormatException nfe)
        {
        	// Rethrown as IllegalArgumentException so a bad port reports the same exception type
        	// as a malformed string.
        	throw new IllegalArgumentException("Bad port in location string: "+substrs[portIndex]);
		}
        return new IP4SocketDeviceLocator(protocol, substrs[addrIndex], port);
    }

    
    /**
     * Location and equality come from the inherited fields alone, so two providers with the same
     * socket but different identifiers compare equal.
     */
    public static class IdentityProvider extends IP4SocketDeviceLocator implements DeviceIdentityProvider
    {
        public IdentityProvider(IP4NetworkProtocol proto, String addrString, int port, String id)
        {
            super(proto, addrString, port);
            identifier = id;
        }

        @Override
        public String getIdentifier()
        {
            return identifier;
        }

        // ---------------------------------------------------------------------------
        // Private Members
        // ---------------------------------------------------------------------------
        private final String identifier;
    }

	// ----------------------------------------------------------------
	// Implementation of DeviceLocator
	// ----------------------------------------------------------------
	@Override
	public long getUniqueLocation()
	{
		// Hashing the description text ties the location to all three parts: the same address on
		// another port or protocol gives a different string.
		String temp = protocol+":"+ipAddr+":"+port;
		return temp.hashCode();
	}

	@Override
	public boolean equals(DeviceLocator locator)
	{
		if ( null == locator )
		{
			return false;
		}
		else if ( locator instanceof IP4SocketDeviceLocator )
		{
			return (getUniqueLocation() == locator.getUniqueLocation() )
		    	    && getBusFamily().equals(locator.getBusFamily());
		}
		else
		{
			return false;
		}
	}

	@Override
	public BusFamily getBusFamily()
	{
		// Only the two IPv4 protocol constants map to a bus family; any other value throws
		// IllegalStateException, which equals would then pass on.
		if ( protocol == IP4NetworkProtocol.TCP_IP4 )
		{
			return BusFamilies.NETWORK_TCPIP4_BUS;
		}
		else if ( protocol == IP4NetworkProtocol.UDP_IP4 )
		{
			return BusFamilies.NETWORK_UDPIP4_BUS;
		}
		else
		{
			throw new IllegalStateException("Internal error: unknown IPv4 protocol "+protocol);
		}
	}

    public String getIPAddress()
    {
        return ipAddr;
    }

    public int getPortNumber()
    {
        return port;
    }

    public IP4NetworkProtocol getIPNetworkProtocol()
    {
        return protocol;
    }

	@Override
	public String getDescription()
	{
		return protocol+":"+ipAddr+":"+port;
	}

    // ---------------------------------------------------------------
    // Protected Members
    // ---------------------------------------------------------------
    protected IP4NetworkProtocol protocol;
    protected final String ipAddr;
    protected final int port;
}
