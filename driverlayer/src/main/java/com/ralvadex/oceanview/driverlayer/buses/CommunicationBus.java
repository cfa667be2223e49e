/*
 * Defines the bus types as shared instances, each with a persistence key used in saved XML and a
 * description taken from the NetBeans message bundle. A static registry list is filled when the
 * class loads and can be extended with register. register skips any bus whose key already matches
 * one in the list, ignoring case. fromPersistenceKey looks a type up by key, and equals compares
 * keys only, so two instances with the same key count as equal.
 */
package com.ralvadex.oceanview.driverlayer.buses;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.openide.util.NbBundle;

/**
 * This class defines an enumeration of all communication bus types supported by
 * this library.
 */
public class CommunicationBus {

     public static final CommunicationBus USB = new CommunicationBus(
             "USB", NbBundle.getMessage(CommunicationBus.class, "TXT_USB"));

    public static final CommunicationBus NETWORK_TCPIP4 = new CommunicationBus(
            "TCP/IPv4", NbBundle.getMessage(CommunicationBus.class, "TXT_TCPIP4"));
            
    public static final CommunicationBus NETWORK_UDPIP4 = new CommunicationBus(
            "UDP/IPv4", NbBundle.getMessage(CommunicationBus.class, "TXT_UDPIP4"));

    public static final CommunicationBus VIRTUAL = new CommunicationBus(
            "virtual", NbBundle.getMessage(CommunicationBus.class, "TXT_VIRTUAL"));

    public static final CommunicationBus RS232 = new CommunicationBus(
            "RS232", NbBundle.getMessage(CommunicationBus.class, "TXT_RS232"));
    
    public static final CommunicationBus BT = new CommunicationBus(
            "BT", NbBundle.getMessage(CommunicationBus.class, "TXT_BTOOTH"));

    /**
     * Keeps registration order, so lookups return the earliest matching entry.
     */
    private static final List<CommunicationBus> buses = new ArrayList<>();

    static {
        // This block must come after the list's declaration, because static initializers run in
        // text order and the list would otherwise still be null here.
        register(USB);
        register(NETWORK_TCPIP4);
        register(NETWORK_UDPIP4);
        register(RS232);
        register(VIRTUAL);
        register(BT);
    }

    /**
     * Because the check ignores case, a bus keyed "usb" would be refused once USB is registered.
     */
    public static void register(CommunicationBus bus) {
        if (null == fromPersistenceKey(bus.getPersistenceKey())) {
            buses.add(bus);
        }
    }

    private CommunicationBus(String persistID, String desc) {
        persistenceKey = persistID;
        description = desc;
    }

    public String getPersistenceKey() {
        return persistenceKey;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns null when no registered key matches; a null key also gives null, since
     * equalsIgnoreCase(null) is false.
     */
    public static CommunicationBus fromPersistenceKey(String key) {
        for (CommunicationBus bus : buses) {
            if (bus.getPersistenceKey().equalsIgnoreCase(key)) {
                return bus;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        CommunicationBus other = (CommunicationBus)o;
        if (!(Objects.equals(this.persistenceKey, other.persistenceKey))) {
            return false;
        }

        return true;
    }
    

    private final String persistenceKey;
    
    private final String description;
    
}
