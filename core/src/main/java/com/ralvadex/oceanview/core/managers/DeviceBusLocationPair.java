/*
 * Value object that pairs a device name with a bus location and round-trips through XML. equals
 * ignores case for the device name and the location string but compares the bus with equals. toXML
 * writes a deviceBusPair element holding a device text child and the node built by BusLocationXML.
 * fromXML reads that layout back and returns null for any other tag or for missing parts.
 */
package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.driverlayer.buses.BusLocation;
import com.ralvadex.oceanview.driverlayer.buses.BusLocationXML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DeviceBusLocationPair {

    public DeviceBusLocationPair(String dev, BusLocation busLocation) {
        deviceName = dev;
        location = busLocation;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public BusLocation getBusLocation() {
        return location;
    }

    /**
     * Case-insensitive on the name and location string, so "COM1" and "com1" on the same bus count
     * as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (false == obj instanceof DeviceBusLocationPair) {
            return false;
        }
        DeviceBusLocationPair that = (DeviceBusLocationPair) obj;
        return ((deviceName.equalsIgnoreCase(that.deviceName))
                && (this.location.getBus().equals(that.location.getBus()))
                && (this.location.getLocationString().equalsIgnoreCase(that.location.getLocationString())));
    }

    /**
     * Produces a deviceBusPair element containing a device element with the name, followed by the
     * bus-location node from BusLocationXML.
     */
    public Node toXML(Document doc) {
        Element pairNode = doc.createElement(deviceBusPairKey);
        Element devNode = doc.createElement(deviceKey);
        devNode.appendChild(doc.createTextNode(getDeviceName()));
        pairNode.appendChild(devNode);
        pairNode.appendChild(BusLocationXML.getBusLocationNode(doc, this.getBusLocation()));
        return pairNode;
    }

    /**
     * Expecting to receive a deviceBusPair tag, find Device Bus Name Pair
     */
    public static DeviceBusLocationPair fromXML(Node node) {
        if (null == node) {
            return null;
        }
        // The tag name is compared case-insensitively, so "DeviceBusPair" is accepted too.
        if (false == node.getNodeName().equalsIgnoreCase(deviceBusPairKey)) {
            return null;
        }
        Node devNode = BusLocationXML.getChildByName(node, deviceKey);
        // The bus location is parsed from the pair element itself, not from the device child.
        BusLocation busLocation = BusLocationXML.buildFromXML(node);
        // A missing device child or an unparsable location gives null rather than a partial pair.
        if ((null == devNode) || (null == busLocation)) {
            return null;
        }

        return new DeviceBusLocationPair(BusLocationXML.getElementText(devNode), busLocation);
    }

    private final String deviceName;

    private final BusLocation location;
    /**
     * Tag names shared by toXML and fromXML, so writing and reading use the same element names.
     */
    private static final String deviceKey = "device";
    private static final String deviceBusPairKey = "deviceBusPair";
}
