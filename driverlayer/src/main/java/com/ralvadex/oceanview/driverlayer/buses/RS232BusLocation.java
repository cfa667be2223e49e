/*
 * Describes a device on a serial port at a given baud rate, and converts it to and from XML.
 * getBusLocationNode writes a "bus" element holding the type key, then a "location" element with
 * "serialPort" and "baudRate" text. createFromXML reads that same layout back. The location string
 * joins port and rate with a colon.
 */
package com.ralvadex.oceanview.driverlayer.buses;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RS232BusLocation extends BusLocation {

    public RS232BusLocation(String port, int baud) {
        super(CommunicationBus.RS232);
        serialPort = port;
        baudRate = baud;
    }

    @Override
    public String getLocationString() {
        // For example, port "COM3" at 9600 baud gives "COM3:9600".
        return serialPort + ":" + baudRate;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public String getSerialPort() {
        return serialPort;
    }

    @Override
    public Node getBusLocationNode(Document doc) {
        Element node = doc.createElement(BusLocationXML.BUS_TAG);
        Element typeNode = doc.createElement(BusLocationXML.BUS_TYPE_TAG);
        typeNode.appendChild(doc.createTextNode(communicationBus.getPersistenceKey()));
        node.appendChild(typeNode);
        Element busLocation = doc.createElement(LOCATION_TAG);
        node.appendChild(busLocation);
        Element serialPortNode = doc.createElement(SERIAL_PORT_TAG);
        serialPortNode.appendChild(doc.createTextNode(getSerialPort()));
        busLocation.appendChild(serialPortNode);
        Element baudRateNode = doc.createElement(BAUD_RATE_TAG);
        baudRateNode.appendChild(doc.createTextNode(Integer.toString(getBaudRate())));
        busLocation.appendChild(baudRateNode);
        return node;

    }

    /**
     * Tag lookups ignore case. A missing element, or a baud rate that is not a number, throws
     * here, and buildFromXML turns that into a null result.
     */
    public static RS232BusLocation createFromXML(Node node) {
        Node locationNode = BusLocationXML.getChildByName(node, LOCATION_TAG);
        Node serialPortNode = BusLocationXML.getChildByName(locationNode, SERIAL_PORT_TAG);
        Node baudRateNode = BusLocationXML.getChildByName(locationNode, BAUD_RATE_TAG);
        String port = BusLocationXML.getElementText(serialPortNode);
        int baud = Integer.parseInt(BusLocationXML.getElementText(baudRateNode));
        return new RS232BusLocation(port, baud);
    }

    private final int baudRate;

    private final String serialPort;

    private static final String LOCATION_TAG = "location";

    private static final String SERIAL_PORT_TAG = "serialPort";

    private static final String BAUD_RATE_TAG = "baudRate";

}
