package com.ralvadex.oceanview.driverlayer.buses;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This base class supports a very simple API for obtaining location information
 * of a communication interface. 
 * 
 * Derived classes are encouraged to support all operations defined by the 
 * DeviceIdentifierProvider marker interface. However, this functionality is not 
 * enforced by any API contracts provided by this library.
 */
public abstract class BusLocation {

    protected BusLocation(CommunicationBus busType) {
        communicationBus = busType;
    }

    /**
     * Final, so every subclass reports the bus type fixed at construction.
     */
    public final CommunicationBus getBus() {
        return communicationBus;
    }

    /**
     * Return a string that describes the location of this bus. The 
     * returned string does not have to uniquely identify the bus, but 
     * should provide enough information to be meaningful to a human 
     * reader.
     */
    public abstract String getLocationString();

    /**
     * Package-private, so only classes in this package supply the XML form. Outside callers go
     * through BusLocationXML.getBusLocationNode.
     */
    abstract Node getBusLocationNode(Document doc);

    @Override
    public String toString() {
        return getLocationString();
    }
    
    protected final CommunicationBus communicationBus;
    
}
