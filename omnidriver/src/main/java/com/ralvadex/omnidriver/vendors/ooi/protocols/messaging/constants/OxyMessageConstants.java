/*
 * Numeric identifiers for the oxygen service: a daemon ID and a block of request codes running
 * from 3000 to 3016 with no gaps.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.constants;

public class OxyMessageConstants {
    
    /**
     * In MessagingRequest a daemon ID fills the header's destination field and a request code
     * fills the separate message-type field.
     */
    public static final int OXY_DAEMON_ID = 3000;
    
    // OOI Messaging requests
    public static final int GET_MODULE_COUNT             = 3000;
    public static final int GET_FIXED_INFO               = 3001;
    public static final int GET_SAMPLE_DATA              = 3002;
    public static final int CMD_SINGLE_POINT_RESET       = 3003;
    public static final int CMD_FLASH_WRITE              = 3004;
    public static final int GET_FLASHING_INFO            = 3005;
    public static final int SET_FLASHING_STATE           = 3006;
    public static final int SET_FLASHING_ONTIME          = 3007;
    public static final int SET_FLASHING_OFFTIME         = 3008;
    public static final int GET_RUNNING_AVERAGE          = 3009;
    public static final int SET_RUNNING_AVERAGE          = 3010;
    public static final int SET_SOURCE_TEMP              = 3011;
    public static final int GET_TEMPERATURE_INFO         = 3012;
    public static final int SET_FIXED_TEMPERATURE        = 3013;
    
    public static final int GET_OXYGEN_INFO              = 3014;
    public static final int SET_OXYGEN_UNITS             = 3015;
    public static final int GET_MODULE_ADDRESS           = 3016;
     
    
}
