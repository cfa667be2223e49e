package com.ralvadex.omnidriver.common.buses.network;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.buses.IP4SocketDeviceLocator;
import com.ralvadex.omnidriver.api.constants.IP4NetworkProtocol;
import com.ralvadex.omnidriver.common.interfaces.DeviceLocationProber;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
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

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Timer;

/**
 * Base class for probing different product lines with IPV4 UDP capabilities
 * NOTE: the cache for multicast responses (uniqueIDs) is shared between all
 * instances and is cleared by a timer started at each discovery.
 * Responses from local addresses and responses already seen (same address,
 * port and serial number) are ignored.
 */
public abstract class UDPIP4MulticastDiscovery implements DeviceLocationProber
{

    protected int multicastPort;
    protected HashSet<String> localIPs = new HashSet<>();
    protected int detector;
    protected int devicePID;
    /**
     * Static, so all instances and subclasses share one set; an entry blocks the same address,
     * port and serial number until clearIds replaces the set.
     */
    protected static HashSet<String> uniqueIDs = new HashSet<>();
    protected Timer clearCache;

    protected static final int DEFAULT_TIMEOUT_MS = 1000;
    protected static final int DEFAULT_TIME_TO_LIVE = 3;
    protected static final int MAXIMUM_DEVICES_TO_DISCOVER = 200;

    
    /**
     * Subclasses must use the constructor that sets port, detector and PID.
     */
    private UDPIP4MulticastDiscovery()
    {

    }

    protected UDPIP4MulticastDiscovery(int port, int deviceDetector, int devicePID) throws IOException
    {
    	this.multicastPort = port;
        this.detector = deviceDetector;
        this.devicePID= devicePID;
    }

    /**
     * The group joined and sent to for each local IPv4 address in probeDevices.
     */
    protected abstract Inet4Address getMulticastGroup();

    protected abstract byte[] getProbeMessage();

    protected abstract int getResponseLength();

    protected abstract DeviceLocator processProbeResponse(DatagramPacket packet);


    @Override
    public List<DeviceLocator> probeDevices()
    {
        List<DeviceLocator> remoteDevices = new ArrayList<>();
        /*
        * Call for the cache to be cleared
        */
        clearCache = new Timer(2100, clearIds);
        // The Swing Timer runs clearIds on the event dispatch thread after 2100 ms; clearIds stops
        // it, so each probe clears the cache once.
        clearCache.start();
        try
        {
            findLocalIPs();
            /*
            * Iterate through all network interfaces looking for multicast,
            * non-loop-back interfaces that are up.
             */
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
            while (netInterfaces.hasMoreElements())
            {
                NetworkInterface intf = netInterfaces.nextElement();
                // Skips interfaces that are down, loopback or lack multicast, the same filter
                // findLocalIPs uses.
                if (!intf.supportsMulticast() || intf.isLoopback() || false == intf.isUp())
                {
                    continue;
                }
                /*
                * For each suitable interface, look for all available IPV4 addresses
                * and perform the discovery
                 */
                Enumeration<InetAddress> addrs = intf.getInetAddresses();
                while (addrs.hasMoreElements())
                {
                    InetAddress localInetAddr = addrs.nextElement();
                    /*
                    * Reject if not IPV4, we don't support that here
                     */
                    if (!(localInetAddr instanceof Inet4Address))
                    {
                        continue;
                    }
                    /*
                    * Set up the socket on the multicast port, with a low time to live,
                    * address reuse, bound to this interface address and joined
                    * to the multicast group
                     */
                    MulticastSocket multicastSocket = new MulticastSocket(multicastPort);
                    multicastSocket.setSoTimeout(DEFAULT_TIMEOUT_MS);
                    // Each router decrements the time to live and drops the packet at zero, so the
                    // probe stays within a few hops.
                    multicastSocket.setTimeToLive(DEFAULT_TIME_TO_LIVE);
                    multicastSocket.setReuseAddress(true);
                    InetAddress multicastGroup = getMulticastGroup();
                    // Setting the interface before joining makes the join and the probe send use
                    // this address's interface.
                    multicastSocket.setInterface(localInetAddr);
                    multicastSocket.joinGroup(multicastGroup);
                    /*
                    * Compose outgoing packet
                     */
                    byte[] sendBuffer = new byte[64];
                    // Bytes not set stay 0; the same fixed header and trailer bytes appear in
                    // every request this class builds.
                    sendBuffer[0] = (byte) 193;
                    sendBuffer[1] = (byte) 192;
                    sendBuffer[3] = 0x00;
                    sendBuffer[9] = 1;
                    sendBuffer[40] = 20;
                    sendBuffer[60] = (byte) 197;
                    sendBuffer[61] = (byte) 196;
                    sendBuffer[62] = (byte) 195;
                    sendBuffer[63] = (byte) 194;
                    DatagramPacket sendPacket = new DatagramPacket(sendBuffer, sendBuffer.length, multicastGroup, multicastPort);
                    multicastSocket.send(sendPacket);
                    /*
                    * Collect responses until four receives in a row fail
                     */
                    multicastSocket.setSoTimeout(50);
                    // Each receive waits up to 50 ms, so four silent receives in a row end the
                    // loop after about 200 ms.
                    int timeoutCtr = 0;
                    do
                    {
                        // A datagram longer than 64 bytes is cut to fit the buffer; the rest is
                        // discarded.
                        byte[] responseBuffer = new byte[64];
                        DatagramPacket receivePacket = new DatagramPacket(responseBuffer, responseBuffer.length);
                        try
                        {
                            multicastSocket.receive(receivePacket);
                            timeoutCtr = 0; // reset on response
                        }
                        catch (SocketTimeoutException ex)
                        {
                            timeoutCtr++;
                        }
                        catch (IOException ex)
                        {
                            timeoutCtr++;
                        }
                        // True only right after a successful receive; a failed receive goes
                        // straight to the loop test.
                        if (timeoutCtr == 0)
                        {
                            /*
                            * Ignore responses coming from our own addresses
                             */
                            String remoteAddr = receivePacket.getAddress().toString();
                            // toString gives a form like "/a.b.c.d"; dropping the slash matches
                            // the strings findLocalIPs stores.
                            remoteAddr = remoteAddr.replaceAll("/", "");
                            if (localIPs.contains(remoteAddr))
                            {
                                // In a do-while, continue jumps to the while test; timeoutCtr is 0
                                // here, so receiving goes on.
                                continue;
                            }
                            int remotePort = receivePacket.getPort();
                            /*
                            * Extract the serial number from the response
                             */
                            int serialNumLen = 0;
                            int serialNumOffset = 0;
                            // Bytes are signed, so a length byte of 128 or more reads as negative
                            // and counts as absent.
                            if (responseBuffer[23] > 0)
                            {
                                serialNumLen = responseBuffer[23];
                                serialNumOffset = 24;
                            }
                            else if (responseBuffer[40] > 20)
                            {
                                /*
                                * Not in the top level header, but it may be in the Ethernet configurator
                                 */
                                serialNumLen = responseBuffer[40] - 20;
                                serialNumOffset = 44;
                            }
                            // Example: byte 40 = 30 gives 10 bytes from offset 44, ending at 54,
                            // inside the 64-byte buffer; byte 40 = 70 gives 50 bytes ending at 94,
                            // so the response is dropped.
                            if (serialNumOffset + serialNumLen > responseBuffer.length)
                            {
                                continue;
                            }
                            byte[] byteA = new byte[serialNumLen];
                            System.arraycopy(responseBuffer, serialNumOffset, byteA, 0, serialNumLen);
                            String serialNum = (new String(byteA, "UTF-8"));
                            // Example: port 5000 and serial ABC give "a.b.c.d-5000-ABC". Only ids
                            // whose PID matches are recorded below, so other device types are
                            // asked again each time they answer.
                            String uniqueId = remoteAddr + "-" + remotePort + "-" + serialNum;
                            /*
                            * Ignore ones already seen
                             */
                            if (uniqueIDs.contains(uniqueId))
                            {
                                continue;
                            }
                            /*
                            * Ask the device about itself
                             */
                            int remoteDevicePID = getRemoteDevicePID(remoteAddr, remotePort);
                            /*
                            * Only accept if it's the requested device type
                             */
                            if (remoteDevicePID == this.devicePID)
                            {
                                /*
                                * Save the uniqueness
                                 */
                                uniqueIDs.add(uniqueId);
                                /*
                                * Return a DeviceLocator
                                 */
                                remoteDevices.add(new IP4SocketDeviceLocator.IdentityProvider(IP4NetworkProtocol.UDP_IP4, remoteAddr, this.multicastPort, serialNum));
                            }
                        }
                    }
                    while (timeoutCtr < 4);
                    // Each local address gets its own socket, released here before the next one is
                    // opened.
                    multicastSocket.leaveGroup(multicastGroup);
                    multicastSocket.close();
                }
            }
        }
        catch (IOException io)
        {
            /*
            * Safe to ignore
             */
        }
        // An IOException during setup or sending ends the whole probe; the devices found up to
        // then are returned.
        return remoteDevices;
    }

    /**
     * Sends one direct request to a device and returns the little-endian short at offset 24 of its
     * reply; returns 0 on timeout, any exception, or when byte 23 is not positive.
     */
    protected int getRemoteDevicePID(String remoteIP, int remotePort)
    {
        int remoteDevicePID = 0;
        byte[] sendBuffer = new byte[64];
        sendBuffer[0] = (byte) 193;
        sendBuffer[1] = (byte) 192;
        sendBuffer[3] = 0x00;
        sendBuffer[8] = 33;
        sendBuffer[9] = 14;
        sendBuffer[40] = 20;
        sendBuffer[60] = (byte) 197;
        sendBuffer[61] = (byte) 196;
        sendBuffer[62] = (byte) 195;
        sendBuffer[63] = (byte) 194;
        try (DatagramSocket socket = new DatagramSocket())
        {
            DatagramPacket sendPacket = new DatagramPacket(sendBuffer, sendBuffer.length);
            /*
            * Keep the timeout brief
             */
            socket.setSoTimeout(200);
            /*
            * Send directly to the device's address and port
             */
            socket.connect(InetAddress.getByName(remoteIP), remotePort);
            // After connect, the packet needs no address of its own, and receive takes only
            // datagrams from that address and port.
            socket.send(sendPacket);
            byte[] responseBuffer = new byte[64];
            DatagramPacket receivePacket = new DatagramPacket(responseBuffer, responseBuffer.length);
            socket.receive(receivePacket);
            /*
            * The PID is returned as a little-endian value at offset 24
             */
            if (responseBuffer[23] > 0 && 24 + responseBuffer[23] <= responseBuffer.length)
            {
                int deviceNumLen = responseBuffer[23];
                int deviceNumOffset = 24;
                byte[] byteA = new byte[deviceNumLen];
                System.arraycopy(responseBuffer, deviceNumOffset, byteA, 0, deviceNumLen);
                // Only the first two bytes are read: 0x34, 0x12 give 0x1234 (4660). getShort is
                // signed, so values above 0x7FFF come out negative.
                remoteDevicePID = ByteBuffer.wrap(byteA).order(ByteOrder.LITTLE_ENDIAN).getShort();
            }
        }
        catch (Exception ex)
        {
        	String msg = ex.getMessage() + " - device address/port [" + remoteIP + " / " + remotePort + "]"; 
        	Exception ex1 = new Exception(msg, ex);
            Logger.getLogger(UDPIP4MulticastDiscovery.class.getName()).log(Level.SEVERE, null, ex1);
        }

        return remoteDevicePID;
    }

    /**
     * Resends the request on the given socket; returns true once a reply's little-endian int at
     * offset 24 matches detector, otherwise false. Send errors propagate as IOException.
     */
    @Deprecated
    protected boolean getDeviceType(MulticastSocket multicastSocket, InetAddress multicastGroup) throws IOException
    {
        byte[] sendBuffer = new byte[64];
        sendBuffer[0] = (byte) 193;
        sendBuffer[1] = (byte) 192;
        sendBuffer[3] = 0x00;
        sendBuffer[10] = 28;
        sendBuffer[40] = 20;
        sendBuffer[60] = (byte) 0xc5;
        sendBuffer[61] = (byte) 0xc4;
        sendBuffer[62] = (byte) 0xc3;
        sendBuffer[63] = (byte) 0xc2;
        boolean bDone = false;
        /*
        * Repeat the request, with a short pause between requests, until the
        * detector matches, a receive fails, or two responses arrive
        * without a matching detector
         */
        int addrCount = 0;
        do
        {
            try
            {
                // Pauses 3 ms before each resend; an interrupt is logged and the loop goes on.
                Thread.sleep(3);
            }
            catch (InterruptedException ex)
            {
                Logger.getLogger(UDPIP4MulticastDiscovery.class.getName()).log(Level.SEVERE, null, ex);
            }
            DatagramPacket sendPacket = new DatagramPacket(sendBuffer, sendBuffer.length, multicastGroup, multicastPort);
            multicastSocket.send(sendPacket);
            byte[] responseBuffer = new byte[64];
            DatagramPacket receivePacket = new DatagramPacket(responseBuffer, responseBuffer.length);
            try
            {
                multicastSocket.receive(receivePacket);
            }
            catch (SocketTimeoutException ex)
            {
                /*
                * Assume done on a timeout
                 */
                bDone = true;
            }
            catch (IOException ex)
            {
                /*
                * Assume done in this case too
                 */
                bDone = true;
            }
            if (!bDone)
            {
                int deviceNumLen = 0;
                int deviceNumOffset = 0;
                if (responseBuffer[23] > 0 && 24 + responseBuffer[23] <= responseBuffer.length)
                {
                    deviceNumLen = responseBuffer[23];
                    deviceNumOffset = 24;
                    byte[] byteA = new byte[deviceNumLen];
                    System.arraycopy(responseBuffer, deviceNumOffset, byteA, 0, deviceNumLen);
                    ByteBuffer detectorTypeBuffer = ByteBuffer.wrap(byteA).order(ByteOrder.LITTLE_ENDIAN);
                    int target = detectorTypeBuffer.getInt();
                    /*
                    * Detector type 4 is treated as type 2
                     */
                    if (target == 4)
                    {
                        target = 2;
                    }
                    if (detector == target)
                    {
                        bDone = true;
                        return true;
                    }
                }
                /*
                * Count responses without detector data, and those of another detector too, as a
                * device answers every request
                 */
                addrCount++;
            }
        }
        while (!bDone && addrCount < 2);
        return false;
    }

    /**
     * This method finds all local IP addresses of the computer, on which the
     * code is running.
     *
     * @return an HashSet with all local IP addresses
     */
    public HashSet<String> findLocalIPs() throws IOException
    {
        // Refilled on every call, so addresses that have gone away are dropped.
        localIPs.clear();
        /*
        * Iterate through all network interfaces looking for multicast,
        * non-loop-back interfaces that are up.
         */
        Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
        while (netInterfaces.hasMoreElements())
        {
            NetworkInterface intf = netInterfaces.nextElement();
            if (!intf.supportsMulticast() || intf.isLoopback() || false == intf.isUp())
            {
                continue;
            }

            /*
            * For each suitable interface, look for all available IPV4 addresses
             */
            Enumeration<InetAddress> addrs = intf.getInetAddresses();
            while (addrs.hasMoreElements())
            {
                /*
                * Collect all local IP addresses to remove them from the probe result
                 */
                InetAddress addr = addrs.nextElement();
                /*
                * Reject if not IPV4, we don't support that here
                 */
                if (!(addr instanceof Inet4Address))
                {
                    continue;
                }
                // Stored without the leading slash so they compare equal to reply addresses in
                // probeDevices.
                localIPs.add(addr.toString().replaceAll("/", ""));
            }
        }

        // Returns this instance's own set, which the next call clears and refills.
        return localIPs;
    }

    /**
     * Holds a group socket address, a local address and its interface together; all fields are
     * final.
     */
    private static class InterfaceBoundAddress
    {

        private final InetAddress interfaceAddress;
        private final InetSocketAddress groupAddress;
        private final NetworkInterface networkInterface;

        public InterfaceBoundAddress(InetSocketAddress group, InetAddress localAddress, NetworkInterface intf)
        {
            groupAddress = group;
            interfaceAddress = localAddress;
            networkInterface = intf;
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

    public static class NoMoreHostsException extends Exception
    {

        public NoMoreHostsException(String msg)
        {
            super(msg);
        }
    }

   /*
    * perform an action clearing collected IDs when the cache timer fires
    */
    Action clearIds = new AbstractAction()
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Replacing the shared set lets ids seen earlier be accepted again; stopping the timer
            // keeps it from firing again every 2100 ms.
            uniqueIDs = new HashSet<>();
            clearCache.stop();
        }
    };
}
