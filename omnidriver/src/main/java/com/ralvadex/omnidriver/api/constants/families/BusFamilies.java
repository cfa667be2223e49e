/*
 * Defines one shared BusFamily constant for each connection kind: USB, TCP and UDP over IPv4,
 * RS-232, Bluetooth and virtual. Each constant pairs a BusFamilyID with a label and a description,
 * both looked up through BundleReader by message key. The constants are static final, so the
 * lookups run once when this class is initialized and the strings stay fixed afterwards. Callers
 * tell families apart through equals, which matches on the ID alone.
 */
package com.ralvadex.omnidriver.api.constants.families;

import com.ralvadex.ooiutils.readers.BundleReader;

public class BusFamilies
{
    /**
     * Private so callers use the shared constants; BusFamily's package-private constructor also
     * keeps instances from being made outside this package.
     */
    private BusFamilies() {   // constants holder, not instantiable
    }
    
    //---USB----------------------------------------------------------
    public final static BusFamily USB_BUS  = new BusFamily( 
    		BusFamilyID.USB, 
    		BundleReader.getMessage(BusFamilies.class, "LBL_USB_Bus"),
    		BundleReader.getMessage(BusFamilies.class, "TXT_USB_Bus_Description")
    );
    //----------------------------------------------------------------
    
    
    //---NETWORK_TCPIP4 / NETWORK_UDPIP4------------------------------
    public final static BusFamily NETWORK_TCPIP4_BUS = new BusFamily( 
    		BusFamilyID.NETWORK_TCPIP4, 
    		BundleReader.getMessage(BusFamilies.class, "LBL_TCPIP4_Bus"),
    		BundleReader.getMessage(BusFamilies.class, "TXT_TCPIP4_Bus")
    );
    
    /**
     * Shares the IPv4 group with TCP but has its own ID, so equals keeps it apart from
     * NETWORK_TCPIP4_BUS.
     */
    public final static BusFamily NETWORK_UDPIP4_BUS = new BusFamily(  
    		BusFamilyID.NETWORK_UDPIP4, 
    		BundleReader.getMessage(BusFamilies.class, "LBL_UDPIP4_Bus"),
    		BundleReader.getMessage(BusFamilies.class, "TXT_UDPIP4_Bus")
    );
    //-----------------------------------------------------------------
    
    //---RS-232----------------------------------------------------------
    public final static BusFamily RS232_BUS  = new BusFamily( 
    		BusFamilyID.RS232, 
    		BundleReader.getMessage(BusFamilies.class, "LBL_RS232_Bus"),
    		BundleReader.getMessage(BusFamilies.class, "TXT_RS232_Bus")
    );
    //-------------------------------------------------------------------
    
    //---Bluetooth--------------------------------------------------------
    public final static BusFamily BTOOTH_BUS  = new BusFamily( 
    		BusFamilyID.BLUETOOTH, 
    		BundleReader.getMessage(BusFamilies.class, "LBL_BTooth_Bus"),
    		BundleReader.getMessage(BusFamilies.class, "TXT_BTooth_Bus")
    );
    //-------------------------------------------------------------------
    
    //---Virtual--------------------------------------------------------
    public final static BusFamily VIRTUAL_BUS  = new BusFamily( 
    		BusFamilyID.VIRTUAL, 
    		BundleReader.getMessage(BusFamilies.class, "LBL_Virtual_Bus"),
    		BundleReader.getMessage(BusFamilies.class, "TXT_Virtual_Bus")
    );
    //-------------------------------------------------------------------
}
