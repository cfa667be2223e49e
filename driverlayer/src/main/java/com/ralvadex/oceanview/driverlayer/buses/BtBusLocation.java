/*
 * Represents a Bluetooth bus location by the address string it is given; its location string is
 * the fixed label "Bluetooth", and it builds no XML node.
 */
package com.ralvadex.oceanview.driverlayer.buses;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Placeholder for bluetooth functionality
 * 
 */
public class BtBusLocation extends BusLocation {

    private final String btAddress;


    public BtBusLocation(String busAddress) {
        super(CommunicationBus.BT);
        btAddress = busAddress;
    }

    @Override
    Node getBusLocationNode(Document doc) {
        return null;
    }

    @Override
    public String getLocationString() {
        return "Bluetooth";
    }

    public String getBtAddress() {
        return btAddress;
    }

}
