/*
 * Represents a USB location by a numeric identifier; its location string is the fixed label "USB",
 * and it builds no XML node.
 */
package com.ralvadex.oceanview.driverlayer.buses;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class USBBusLocation extends BusLocation {

    public USBBusLocation(long id) {
        super(CommunicationBus.USB);
        locationID = id;
    }

    @Override
    Node getBusLocationNode(Document doc) {
        return null;
    }

    @Override
    public String getLocationString() {
        return "USB";
    }

    public long getLocationIdentifier() {
        return locationID;
    }

    private final long locationID;

}
