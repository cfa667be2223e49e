/*
 * Represents a virtual bus whose location is a free-form descriptor string, which is empty by
 * default. In its XML form, a "descriptor" element sits directly inside the bus element next to
 * the type, with no location wrapper.
 */
package com.ralvadex.oceanview.driverlayer.buses;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VirtualBusLocation extends BusLocation {

    public VirtualBusLocation() {
        super(CommunicationBus.VIRTUAL);
        descriptor = "";
    }

    public VirtualBusLocation(String desc) {
        super(CommunicationBus.VIRTUAL);
        descriptor = desc;
    }

    @Override
    public String getLocationString() {
        return descriptor;
    }

    @Override
    public Node getBusLocationNode(Document doc) {
        Element node = doc.createElement(BusLocationXML.BUS_TAG);
        Element typeNode = doc.createElement(BusLocationXML.BUS_TYPE_TAG);
        typeNode.appendChild(doc.createTextNode(communicationBus.getPersistenceKey()));
        node.appendChild(typeNode);
        Element descriptorNode = doc.createElement(DESCRIPTOR_TAG);
        descriptorNode.appendChild(doc.createTextNode(descriptor));
        node.appendChild(descriptorNode);
        return node;

    }

    /**
     * When an empty descriptor is saved as text and read back, the element has no child, which
     * getElementText cannot read; the check turns that case into an empty string.
     */
    public static VirtualBusLocation createFromXML(Node node) {
        Node descriptorNode = BusLocationXML.getChildByName(node, DESCRIPTOR_TAG);
        // The descriptor is stored as a text child of the element
        String desc = descriptorNode.getFirstChild() != null
                ? BusLocationXML.getElementText(descriptorNode)
                : "";
        return new VirtualBusLocation(desc);
    }

    private final String descriptor;

    private static final String DESCRIPTOR_TAG = "descriptor";

}
