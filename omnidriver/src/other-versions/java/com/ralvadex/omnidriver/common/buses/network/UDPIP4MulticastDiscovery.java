package com.ralvadex.omnidriver.common.buses.network;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.buses.IP4SocketDeviceLocator;
import com.ralvadex.omnidriver.api.constants.IP4NetworkProtocol;
import com.ralvadex.omnidriver.common.interfaces.DeviceLocationProber;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of DeviceLocationProbe that uses a multicast group discovery
 * technique to locate UDP devices on the local network.
 */
public abstract class UDPIP4MulticastDiscovery implements DeviceLocationProber
{
    
    /**
     * Subclasses must supply the port and detector type through the other constructor.
     */
    private UDPIP4MulticastDiscovery()
    {
    }
    
    protected int multicastPort;
/**
 * 
 * @param port          A valid, user datagram port that is not in use.
 * @param detectorType  One of the known device detectors
 * @throws IOException 
 */
    protected UDPIP4MulticastDiscovery(int port, int detectorType) throws IOException
    {
        multicastPort = port;
        detector = detectorType;
    }
    
    protected abstract byte[] getProbeMessage();

    protected abstract int getResponseLength();

    protected abstract Inet4Address getMulticastGroup();

    protected abstract DeviceLocator processProbeResponse(DatagramPacket packet);

    protected HashSet<String> localIPs = new HashSet<String>();;

    protected int detector;
    /**
     * Static, so it is shared by all instances and calls. A device recorded once is skipped by
     * every later probe in this JVM, and this class never clears the set.
     */
    static protected HashSet<String> uniqueIDs = new HashSet<String>(); //a collection of unique ids (address, port, serNum) found before this one

    /**
     * Wait per receive. Listening on one local address ends after one second without a reply.
     */
    protected static final int DEFAULT_TIMEOUT_MS = 1000;
    /**
     * Multicast probes may cross at most three hops.
     */
    protected static final int DEFAULT_TIME_TO_LIVE = 3;
    protected static final int MAXIMUM_DEVICES_TO_DISCOVER = 200;

    /**
     * For every up, non-loopback, multicast-capable interface and each of its IPv4 addresses,
     * sends a discovery request and reads replies. Reading stops on timeout, on the first device
     * of the wanted type, or after 30 new responders. Any IOException ends the whole probe and
     * returns what was found so far.
     */
    public List<DeviceLocator> probeDevices()
    {
        List<DeviceLocator> remoteDevices = new ArrayList<DeviceLocator>();

        // Multicast specific declarations
        InetAddress multicastGroup = null;

        try
        {
            // Filled first so that replies coming from this host's own addresses are ignored
            // below.
            findLocalIPs();

            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            int addrCount = 0;
            while(interfaces.hasMoreElements())
            {
                NetworkInterface intf = (NetworkInterface)interfaces.nextElement();
                if (!intf.supportsMulticast() || intf.isLoopback() || false == intf.isUp()) continue;
                Enumeration addrs = intf.getInetAddresses();
                while(addrs.hasMoreElements())
                {
                    InetAddress localInetAddr = (InetAddress)addrs.nextElement();
                    if (!(localInetAddr instanceof Inet4Address)) continue;

                    // One socket per local address. It is left and closed in the exit branch at
                    // the bottom of the receive loop.
                    MulticastSocket multicastSocket = new MulticastSocket(multicastPort);
                    multicastSocket.setSoTimeout(DEFAULT_TIMEOUT_MS);
                    multicastSocket.setTimeToLive(DEFAULT_TIME_TO_LIVE);
                    multicastSocket.setReuseAddress(true);
                    multicastGroup = getMulticastGroup();
                    // Sends and joins through this specific local address, so every attached
                    // subnet receives the request.
                    multicastSocket.setInterface(localInetAddr);
                    multicastSocket.joinGroup(multicastGroup);

                    // Fixed 64-byte request; every byte not set below stays zero.
                    byte [] sendBuffer = new byte [64];
                    //set length
                    sendBuffer[0] = (byte) 0xC1;
                    sendBuffer[1] = (byte) 0xC0;
                    sendBuffer[3] = (byte) 0x00;
                    //set command
                    sendBuffer[9] = (byte) 0x01;
                    // if command only, length is 20: DatagramLengthBytes + 18
                    sendBuffer[40] = (byte) 0x14;
                    //send transaction id (needed?)
                    sendBuffer[60] = (byte) 0xC5;
                    sendBuffer[61] = (byte) 0xC4;
                    sendBuffer[62] = (byte) 0xC3;
                    sendBuffer[63] = (byte) 0xC2;
                    DatagramPacket sendPacket =
                               new DatagramPacket(sendBuffer, sendBuffer.length, multicastGroup, multicastPort);
                    multicastSocket.send(sendPacket);
                    boolean bDone = false;
                    do // while(!bDone)
                    {
                        // A fresh zeroed buffer for each reply, so bytes from an earlier, longer
                        // reply cannot leak into the serial number parsing.
                        byte [] responseBuffer = new byte [64];
                        DatagramPacket receivePacket =
                              new DatagramPacket(responseBuffer,responseBuffer.length);
                        try
                        {
                            // Any receive error, a timeout included, ends reading for this local
                            // address.
                            multicastSocket.receive(receivePacket);
                        }
                        catch (SocketTimeoutException ex)
                        {
                            bDone = true;
                        }
                        catch (IOException ex)
                        {
                            bDone = true;
                        }
                        if(!bDone) //we got one
                        {
                            String remoteAddr = receivePacket.getAddress().toString().replaceAll("/", "");
                            if (!localIPs.contains(remoteAddr))
                            {
                                int remotePort = receivePacket.getPort();
                                int serialNumLen = 0;
                                int serialNumOffset = 0;
                                // Two reply layouts are accepted. In the first, byte 23 is the
                                // serial length and the serial starts at 24. In the second, byte
                                // 40 counts 20 extra bytes and the serial starts at 44, so 30
                                // there gives a 10-byte serial at 44..53. Otherwise the serial is
                                // empty. Bytes are signed, so values above 127 read as negative.
                                if(responseBuffer[23] > 0) // combined answer
                                {
                                    serialNumLen = responseBuffer[23];
                                    serialNumOffset = 24;
                                }
                                else if(responseBuffer[40] > 20) // individual
                                {
                                    serialNumLen = responseBuffer[40] - 20;
                                    serialNumOffset = 44;
                                }
                                // Keeps the copy inside the 64-byte buffer: up to 40 bytes from
                                // offset 24, up to 20 from offset 44. Longer replies are dropped
                                // without being counted.
                                if (serialNumLen <= responseBuffer.length - serialNumOffset)
                                {
                                    byte[] byteA = new byte[serialNumLen];
                                    System.arraycopy(responseBuffer, serialNumOffset, byteA, 0, serialNumLen);
                                    String serialNum = new String(byteA, "UTF-8");
                                    String uniqueId = remoteAddr + '-' + remotePort + '-' + serialNum;
                                    boolean alreadyFound = uniqueIDs.contains(uniqueId);
                                    if(!alreadyFound)  // in case we get two responses from the same device
                                    {
                                        // Every new responder counts toward the cap of 30, whether
                                        // or not its type matches.
                                        addrCount++;
                                        // Sends a second query on the same socket. Replies to it
                                        // are consumed inside getDeviceType, not by this loop.
                                        boolean deviceIsOfConcernedType = getDeviceType(multicastSocket, multicastGroup, receivePacket.getAddress());
                                        if(deviceIsOfConcernedType)
                                        {
                                            uniqueIDs.add(uniqueId);
                                            remoteDevices.add( new IP4SocketDeviceLocator.IdentityProvider(
                                                          IP4NetworkProtocol.UDP_IP4,
                                                          remoteAddr, multicastPort, serialNum));
                                            // Stops at the first matching device, so each call
                                            // finds at most one device per local address.
                                            bDone = true;
                                        }
                                    }
                                }
                            }
                        }
                        // stop on timeout, on a matching device, or after too many responses
                        if (bDone || addrCount >= 30)
                        {
                            multicastSocket.leaveGroup(multicastGroup);
                            multicastSocket.close();
                            break;
                        }
                    } while (!bDone && addrCount < 30);
                }
            }
        }
        catch (IOException io)
        {
        }

        return remoteDevices;
    }
    /**
     * Use another call to get the detector(device) type from a device.  In some cases, the discovery
     * returns more than one device type at that address.  Therefore we must further qualify the device.
     * @param multicastSocket
     * @param multicastGroup
     * @param deviceAddress the address of the device to qualify; replies from other addresses are skipped
     * @return
     * @throws IOException 
     * @throws SocketTimeoutException 
     */
    protected boolean getDeviceType(MulticastSocket multicastSocket, InetAddress multicastGroup, InetAddress deviceAddress) throws IOException
    {
    	// Same 64-byte layout as the discovery request, with a different command byte set.
    	byte [] sendBuffer = new byte [64];
        // set length
        sendBuffer[0] = (byte) 0xC1;
        sendBuffer[1] = (byte) 0xC0;
        sendBuffer[3] = (byte) 0x00;
        //set command
        sendBuffer[10] = (byte) 0x1C;
        // if command only, length is 20: DatagramLengthBytes + 18
        sendBuffer[40] = (byte) 0x14;
        //send transaction id (needed?)
        sendBuffer[60] = (byte) 0xC5;
        sendBuffer[61] = (byte) 0xC4;
        sendBuffer[62] = (byte) 0xC3;
        sendBuffer[63] = (byte) 0xC2;
        boolean bDone = false;
        // Counts the device's replies without a matching type. Two of them, or a receive timeout,
        // mean no match.
        int addrCount = 0;
        do
        {
            try
            {
                // Each pass waits 3 ms and resends the query, so the device may receive it several
                // times.
                Thread.sleep(3);
            }
            catch (InterruptedException ex)
            {
                Logger.getLogger(UDPIP4MulticastDiscovery.class.getName()).log(Level.SEVERE, null, ex);
            }
            DatagramPacket sendPacket =
                       new DatagramPacket(sendBuffer, sendBuffer.length, multicastGroup, multicastPort);
            multicastSocket.send(sendPacket);

            byte [] responseBuffer = new byte [64];
            DatagramPacket receivePacket =
                  new DatagramPacket(responseBuffer,responseBuffer.length);
            try
            {
                multicastSocket.receive(receivePacket);
            }
            catch (SocketTimeoutException ex)
            {
                bDone = true;
            }
            catch (IOException ex)
            {
                bDone = true;
            }
            // Other devices on the subnet answer the multicast query too; their type says
            // nothing about this device.
            if(!bDone && !deviceAddress.equals(receivePacket.getAddress())) continue;
            if(!bDone) //we got one
            {
                int deviceNumLen = 0;
                int deviceNumOffset = 0;
                // The length at byte 23 must cover a 4-byte int and fit the buffer: at least 4, at
                // most 40.
                if(responseBuffer[23] >= 4 && responseBuffer[23] <= responseBuffer.length - 24) // combined answer
                {
                    deviceNumLen = responseBuffer[23];
                    deviceNumOffset = 24;
                    byte[] byteA = new byte[deviceNumLen];
                    System.arraycopy(responseBuffer, deviceNumOffset, byteA, 0, deviceNumLen);
                    ByteBuffer detectorTypeBuffer = ByteBuffer.wrap(byteA).order(ByteOrder.LITTLE_ENDIAN);
                    // Reads the first four bytes little-endian, so 02 00 00 00 gives 2; any
                    // further bytes are ignored.
                    int target = detectorTypeBuffer.getInt();
                    if(target == 4) target = 2; // treat type 4 as type 2
                    // A well-formed reply of another type counts toward the limit too, as the device
                    // answers every resent query. The loop repeats until a match, two replies
                    // without one, or a timeout.
                    if(detector == target)
                    {
                        bDone = true;
                        return true;
                    }
                }
                addrCount++;
            }
        }  while (!bDone && addrCount < 2);
        return false;
    }

    public HashSet<String> findLocalIPs() throws IOException
    {
        // Rebuilt from scratch using the same interface filter as probeDevices. The returned set
        // is the field itself.
        localIPs.clear();
        Enumeration interfaces;

        interfaces = NetworkInterface.getNetworkInterfaces();

        while(interfaces.hasMoreElements())
        {
            NetworkInterface intf = (NetworkInterface)interfaces.nextElement();
            if (!intf.supportsMulticast() || intf.isLoopback() || false == intf.isUp()) continue;
            Enumeration addrs = intf.getInetAddresses();
            while(addrs.hasMoreElements())
            {
                InetAddress addr = (InetAddress)addrs.nextElement();
                if (!(addr instanceof Inet4Address)) continue;
                localIPs.add(addr.toString().replaceAll("/", ""));
            }
        }
        return localIPs;
    }

    /**
     * Thrown when no more multicast messages are to be sent out on the network.
     */
    public static class NoMoreHostsException extends Exception
    {
        public NoMoreHostsException(String msg)
        {
            super(msg);
        }
    }

    /**
     * Each interface could provide addresses in different subnets, but each
     * interface should allow us to send a multicast packet through it.  Thus,
     * for every interface that supports multicast, we create one connection
     * per each IPv4 address associated with that interface.
     */
    private static class InterfaceBoundAddress
    {
        private final InetAddress interfaceAddress;
        private final InetSocketAddress groupAddress;
        private final NetworkInterface networkInterface;

        public InterfaceBoundAddress(InetSocketAddress group, InetAddress localAddress, NetworkInterface intf)
        {
            this.groupAddress = group;
            this.interfaceAddress = localAddress;
            this.networkInterface = intf;
        }

        public InetAddress getInterfaceAddress()
        {
            return interfaceAddress;
        }

        public InetSocketAddress getGroupAddress()
        {
            return groupAddress;
        }

        public NetworkInterface getNetworkInterface()
        {
            return networkInterface;
        }
        
    }
}
