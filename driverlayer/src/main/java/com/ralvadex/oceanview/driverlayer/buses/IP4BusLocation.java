/*
 * Describes a device reached by an IPv4 address and port over TCP or UDP, and converts it to and
 * from XML. The XML puts a "location" element holding "address" and "port" under the bus element.
 * The TCP and UDP subclasses fix the bus type, and the identifier variants also carry an id string
 * through DeviceIdentifierProvider. createFromXML reads back the layout that getBusLocationNode
 * writes but returns a plain IP4BusLocation with the stored bus type, not one of the subclasses.
 */
package com.ralvadex.oceanview.driverlayer.buses;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *
 * This class represents the location of a device that interfaces via a TCP/IPv4
 * or UDP/IPv4 network connection.
 *
 */
public class IP4BusLocation extends BusLocation {

    public IP4BusLocation(CommunicationBus busType, String address, int prt) {
        super(busType);
        ipAddr = address;
        port = prt;
    }

    @Override
    public String getLocationString() {
        // For example, address "host" and port 4000 give "host:4000".
        return ipAddr + ":" + port;
    }

    public int getPort() {
        return port;
    }

    public String getAddress() {
        return ipAddr;
    }

    /**
     * Writes the type element first, then the location element holding the address and then the
     * port, with the port as decimal text, so createFromXML can find each child by name.
     */
    @Override
    public Node getBusLocationNode(Document doc) {
        Element node = doc.createElement(BusLocationXML.BUS_TAG);
        Element typeNode = doc.createElement(BusLocationXML.BUS_TYPE_TAG);
        typeNode.appendChild(doc.createTextNode(communicationBus.getPersistenceKey()));
        node.appendChild(typeNode);
        Element busLocationNode = doc.createElement(LOCATION_TAG);
        node.appendChild(busLocationNode);
        Element ipAddrNode = doc.createElement(ADDRESS_TAG);
        ipAddrNode.appendChild(doc.createTextNode(getAddress()));
        busLocationNode.appendChild(ipAddrNode);
        Element portNode = doc.createElement(PORT_TAG);
        portNode.appendChild(doc.createTextNode(Integer.toString(getPort())));
        busLocationNode.appendChild(portNode);
        return node;

    }

    /**
     * Expects the bus element built by getBusLocationNode. If a child is missing, or the port is
     * not a number, this throws, and buildFromXML turns that into a null result.
     */
    public static IP4BusLocation createFromXML(CommunicationBus bus, Node node) {
        Node locationNode = BusLocationXML.getChildByName(node, LOCATION_TAG);
        Node addressNode = BusLocationXML.getChildByName(locationNode, ADDRESS_TAG);
        Node portNode = BusLocationXML.getChildByName(locationNode, PORT_TAG);
        String address = BusLocationXML.getElementText(addressNode);
        int port = Integer.parseInt(BusLocationXML.getElementText(portNode));
        return new IP4BusLocation(bus, address, port);
    }

    public static class TCP extends IP4BusLocation {

        public TCP(String address, int port) {
            super(CommunicationBus.NETWORK_TCPIP4, address, port);
        }
    }

    public static class UDP extends IP4BusLocation {

        public UDP(String address, int port) {
            super(CommunicationBus.NETWORK_UDPIP4, address, port);
        }
    }

    /**
     * Private, so callers must choose the TCP or UDP variant, which ties the bus type to the
     * protocol.
     */
    private static class IdentifierProvider extends IP4BusLocation implements DeviceIdentifierProvider {

        public IdentifierProvider(CommunicationBus bus, String address, int port, String id) {
            super(bus, address, port);
            identifier = id;
        }

        @Override
        public String getIdentifier() {
            return identifier;
        }

        private final String identifier;

    }

    public static class TCP_IdentifierProvider extends IP4BusLocation.IdentifierProvider {

        public TCP_IdentifierProvider(String address, int port, String id) {
            super(CommunicationBus.NETWORK_TCPIP4, address, port, id);
        }
    }

    public static class UDP_IdentifierProvider extends IP4BusLocation.IdentifierProvider {

        public UDP_IdentifierProvider(String address, int port, String id) {
            super(CommunicationBus.NETWORK_UDPIP4, address, port, id);
        }
    }
    private final String ipAddr;
    private final int port;

    private static final String LOCATION_TAG = "location";
    private static final String ADDRESS_TAG = "address";
    private static final String PORT_TAG = "port";
}
