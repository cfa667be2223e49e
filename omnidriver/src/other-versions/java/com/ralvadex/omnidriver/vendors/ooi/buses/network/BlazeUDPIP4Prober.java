/*
 * Discovers devices by UDP multicast. The base class is given port 57357 and the detector type,
 * and this class supplies the multicast group, the probe bytes, the expected reply length and the
 * conversion of each reply into a locator. The probe is an Ocean binary protocol message of type
 * 0x100. Only replies with the response flag set and the same type are accepted. Each accepted
 * reply yields a UDP locator at the sender's address and port, carrying a serial number when the
 * reply's data field holds one.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.network;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.buses.IP4SocketDeviceLocator;
import com.ralvadex.omnidriver.api.constants.IP4NetworkProtocol;
import com.ralvadex.omnidriver.common.buses.network.UDPIP4MulticastDiscovery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.OceanBinaryProtocolMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class BlazeUDPIP4Prober
extends UDPIP4MulticastDiscovery
{
    public BlazeUDPIP4Prober(int detectorType) throws IOException
    {
        super(PORT,detectorType);
        
        try  
        {
            // The group is a literal IPv4 address, so getByName only checks its format without a
            // name lookup. group stays null if the result is not IPv4 or resolution fails.
            InetAddress addr = InetAddress.getByName(MULTICAST_GROUP);
            
            if (addr instanceof Inet4Address)
            {
                group = (Inet4Address)addr;
            }
        }
        catch (UnknownHostException uhe)
        {
            group = null;
        }
    }

    /**************************************************************************
    * Implementation of base class methods
    */
    
    protected Inet4Address getMulticastGroup()
    {
        return group;
    }
    
    protected byte[] getProbeMessage()
    {
        OceanBinaryProtocolMessage message = new OceanBinaryProtocolMessage();

        message.setMessageType(0x100);

        byte[] stream = message.toByteStream();

        return stream;
    }
    
    protected int getResponseLength()
    {
        return 96; // expected length of a probe response
    }
    
    protected DeviceLocator processProbeResponse(DatagramPacket packet)
    {
        byte[] payload = packet.getData();         
        
        OceanBinaryProtocolMessage response;
        
        // Ignore messages that are not responses to our probe
        try
        {
            // Only the header is parsed first, so packets that are not replies to this probe are
            // turned away before a full parse; a header that fails to parse also returns null.
            response = OceanBinaryProtocolMessage.parseHeaderFromByteStream(payload);
            
            if (false == response.isResponseFlagSet()) {
                return null;
            }
            
            if (response.getMessageType() != 0x100) { // probe responses must carry the probe message type
                return null;
            }
        }
        catch (IllegalArgumentException iae)
        {
            return null;
        }
        
        String serialNumber; // stays null if the header is valid but the Data field is wrong or malformed
                
        try
        {  
            response = OceanBinaryProtocolMessage.parseByteStream(payload);
            
            byte[] data = response.getData();
            
            // Data of 1 to 63 bytes is taken as the serial number. Empty, missing or longer data,
            // or a body that fails to parse, leaves the locator without one.
            if (null != data && data.length > 0 && data.length < 64)
            {   
                // Bytes are decoded with the platform default charset.
                serialNumber = new String(data);
            }
            else
            {
                serialNumber = null;
            }
        }
        catch (IllegalArgumentException iae)
        {
            serialNumber = null;
        }
        
        //
        // ..and finally! Build the DeviceLocator
        //
        
        InetAddress addr = packet.getAddress();
        int port = packet.getPort();
        String ipAddrString = addr.getHostAddress();
        
        DeviceLocator loc;
        
        if (null == serialNumber)
        {
            loc = new IP4SocketDeviceLocator(IP4NetworkProtocol.UDP_IP4, ipAddrString, port);
        }
        else
        {
            loc = new IP4SocketDeviceLocator.IdentityProvider(IP4NetworkProtocol.UDP_IP4, ipAddrString, port, serialNumber);
        }
        
        return loc;
    }

    /**************************************************************************
    * Private/Protected constants and attributes
    */
    
    protected static final String MULTICAST_GROUP = "239.239.239.239";
    protected static final int PORT = 57357;
    protected Inet4Address group;
}
