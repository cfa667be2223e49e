/*
 * Finds devices by UDP multicast: it gives the UDPIP4MulticastDiscovery superclass the group
 * address, the probe message bytes and the expected response length, and turns each reply packet
 * into a UDP_IP4 locator. A reply is checked in two passes: first the header must parse, carry the
 * response flag and repeat the probe's message type; then the full message is parsed only to
 * extract an optional serial number. Rejected replies yield null, while replies whose body cannot
 * be parsed still yield a locator without identity.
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

    /**
     * Resolved once in the constructor; getByName on an address literal parses it without a name
     * lookup.
     */
    protected static final String MULTICAST_GROUP = "239.239.239.239";
    protected static final int PORT = 57357;

    /**
     * Stays null if resolution fails or yields a non-IPv4 address; getMulticastGroup hands that
     * null to the superclass.
     */
    protected Inet4Address group;

    public BlazeUDPIP4Prober(int deviceDetector, int devicePID)
    throws IOException
    {
        // The superclass is built first with the fixed port and the device values, and only then
        // is the group resolved.
        super(PORT, deviceDetector, devicePID);
        try {
            InetAddress addr = InetAddress.getByName(MULTICAST_GROUP);
            if (addr instanceof Inet4Address) {
                group = (Inet4Address)addr;
            }
        } catch (UnknownHostException uhe) {
            group = null;
        }
    }

    @Override
    protected Inet4Address getMulticastGroup()
    {
        return group;
    }

    @Override
    protected byte[] getProbeMessage()
    {
        OceanBinaryProtocolMessage message =
            new OceanBinaryProtocolMessage();
        // This value is compared against each reply's type in processProbeResponse, so only
        // replies of the probe's own type are accepted.
        message.setMessageType(
            256
                              );
        return message.toByteStream();
    }

    @Override
    protected int getResponseLength()
    {
        return 96;
    }

    @Override
    protected DeviceLocator processProbeResponse(DatagramPacket packet)
    {
        // getData returns the packet's whole buffer, not just the received bytes, so both parses
        // below work on the full buffer.
        byte[] payload = packet.getData();
        try {
            // A header that does not parse makes the packet be ignored (null) rather than raising
            // an exception.
            OceanBinaryProtocolMessage response =
                OceanBinaryProtocolMessage.parseHeaderFromByteStream(payload);
            // Messages without the response flag set, even with a matching type, are not treated
            // as device replies.
            if (false == response.isResponseFlagSet()) {
                return null;
            }
            if (
                response.getMessageType() !=
                256
               )
            {
                return null;
            }
        } catch (IllegalArgumentException iae) {
            return null;
        }
        String serialNumber;
        try {
            // Parsed a second time for the body; a failure here only drops the serial number and
            // no longer rejects the reply.
            OceanBinaryProtocolMessage response =
                OceanBinaryProtocolMessage.parseByteStream(payload);
            byte[] data = response.getData();
            // Only 1 to 63 data bytes become a serial number, decoded with the platform default
            // charset: for example, 10 bytes give a 10-character string, while 0 or 64 bytes give
            // none.
            if ((null != data) && (data.length > 0) && (data.length < 64)) {
                serialNumber = new String(data);
            } else {
                serialNumber = null;
            }
        } catch (IllegalArgumentException iae) {
            serialNumber = null;
        }

        InetAddress addr = packet.getAddress();
        // The reply's source port, which may differ from PORT; BlazeTCPIP4 reuses it for the TCP
        // locator.
        int     port = packet.getPort();
        String ipAddrString = addr.getHostAddress();
        DeviceLocator loc;
        // The identity-carrying locator type is used only when a serial number was read, which is
        // what BlazeTCPIP4 checks for with instanceof.
        if (null == serialNumber) {
            loc = new IP4SocketDeviceLocator(
                IP4NetworkProtocol.UDP_IP4,
                ipAddrString,
                port
                                            );
        } else {
            loc = new IP4SocketDeviceLocator.IdentityProvider(
                IP4NetworkProtocol.UDP_IP4,
                ipAddrString,
                port,
                serialNumber
                                                             );
        }
        return loc;
    }

}
