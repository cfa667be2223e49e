/*
 * Reads and writes the XML form of a bus location: a "bus" element holding a "type" element whose
 * text is a CommunicationBus persistence key, followed by children that depend on the bus type.
 * buildFromXML reads that key and hands the bus element to the matching subclass factory.
 * getBusLocationNode asks the location itself to build the element.
 */
package com.ralvadex.oceanview.driverlayer.buses;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BusLocationXML {

    public static final String BUS_TAG = "bus";

    public static final String BUS_TYPE_TAG = "type";

    /**
     * Any exception yields null. A missing child makes getChildByName return null, so the next
     * step throws, and an unknown key makes bus null, so bus.equals throws. Bus types with no
     * branch also return null.
     */
    public static BusLocation buildFromXML(Node node) {
        try {
            Node busNode = getChildByName(node, BUS_TAG);
            Node busTypeNode = getChildByName(busNode, BUS_TYPE_TAG);
            String busTypeKey = getElementText(busTypeNode);
            CommunicationBus bus = CommunicationBus.fromPersistenceKey(busTypeKey);
            BusLocation retval = null;
            if (bus.equals(CommunicationBus.NETWORK_TCPIP4)
                    || bus.equals(CommunicationBus.NETWORK_UDPIP4)) {
                retval = IP4BusLocation.createFromXML(bus, busNode);

            } else if (bus.equals(CommunicationBus.RS232)) {
                retval = RS232BusLocation.createFromXML(busNode);

            } else if (bus.equals(CommunicationBus.VIRTUAL)) {
                retval = VirtualBusLocation.createFromXML(busNode);
            }

            return retval;

        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * An element's first child is its text node, so this returns the element's text; it throws if
     * the element has no children.
     */
    public static String getElementText(Node node) {
        return node.getFirstChild().getNodeValue();
    }

    public static Node getBusLocationNode(Document doc, BusLocation busLocation) {
        return busLocation.getBusLocationNode(doc);

    }

    /**
     * Returns the first child whose name matches, ignoring case, or null if none does.
     */
    public static Node getChildByName(Node parent, String name) {
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node child = list.item(i);
            if (child.getNodeName().equalsIgnoreCase(name)) {
                return child;
            }
        }
        return null;
    }

}
