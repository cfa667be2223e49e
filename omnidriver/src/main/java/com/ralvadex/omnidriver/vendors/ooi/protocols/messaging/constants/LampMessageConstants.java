/*
 * Numeric codes for the lamp service: the daemon ID goes in a message's destination field, request
 * codes in its message type, and a condition in payload byte 1.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.constants;

public class LampMessageConstants {
    
    public static final int LAMP_DAEMON_ID = 2000;
    
    public static final int ILLUMINATION_REQUEST = 2012;
    
    // OOI Messaging requests
    public static final int GET_BULB_INFO = 2015;
    public static final int SET_BULB_INTENSITY = 2016;
    
    // OOI Messaging illumination request conditions
    public static final byte CONDITION_DARK = (byte)0;
    public static final byte CONDITION_LIGHT = (byte)1;
}
