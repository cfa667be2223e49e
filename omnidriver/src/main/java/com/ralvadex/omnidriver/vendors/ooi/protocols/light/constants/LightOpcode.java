/*
 * String opcodes for the Light Source command protocol, grouped into device-level and bulb-level
 * requests. Callers in the impls package send one of these, often with arguments appended after a
 * '|' delimiter, through a SingleQuery. The reply's value is taken after its last delimiter. Names
 * beginning with "g" read a value and their "s" counterparts write one, as with glock/slock and
 * gshstatus/sshstatus.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.constants;

/**
 * Provides standard Opcodes supported by OMNI Light Source.
 */
public class LightOpcode 
{    
    /*
     * Device Opcodes
     */
    public static final String DEVICE_NAME              = "gdname";
    public static final String DEVICE_DESC              = "gddesc";
    public static final String DEVICE_MFG               = "gdmfgdate";
    public static final String DEVICE_SN                = "gdsn";
    public static final String DEVICE_FW                = "gfw";
    public static final String DEVICE_SHUTTER_STAT      = "gshstatus";
    /**
     * Takes the new state after a delimiter, e.g. DEVICE_SHUTTER + "|1" in
     * LSDeviceProtocol.setShutterEnable.
     */
    public static final String DEVICE_SHUTTER           = "sshstatus";
    public static final String DEVICE_ATTENU            = "satten";
    public static final String DEVICE_LOCK_STAT         = "glock";
    public static final String DEVICE_LOCK              = "slock";
    
    /*
     * Bulb Opcodes
     */
    public static final String BULB_NAME                = "gbname";
    public static final String BULB_DESC                = "gbdesc";
    public static final String BULB_MFG                 = "gbmfgdate";
    public static final String BULB_SN                  = "gbsn";
    public static final String BULB_LIFE                = "gbnomlt";
    public static final String BULB_LIFE_ELAPSED        = "gblt";
    public static final String BULB_PWR_CYCLE           = "gbpc";
    public static final String BULB_ON_TIME             = "gbaont";
    /**
     * Reported as a bare number; LSDeviceProtocol.getMetaData adds the " mA" and " mV" units to
     * current and voltage.
     */
    public static final String BULB_CURRENT             = "gbc";
    public static final String BULB_VOLTAGE             = "gbv";
    /**
     * Both switch opcodes take the bulb index after a delimiter, e.g. "sbon|0".
     */
    public static final String BULB_SWITCH_ON           = "sbon";
    public static final String BULB_SWITCH_OFF          = "sboff";
    public static final String BULB_SET_PWR             = "sbpmode";
    public static final String BULB_GET_PWR             = "gbpmode";
    
    public static final String BULB_WARM_UP             = "gbwu";
    public static final String BULB_WARM_TIME           = "gbwut";
    
    /**
     * Reads and writes of the bulb power setting form a get/set pair like the lock and shutter
     * opcodes above.
     */
    public static final String BULB_PWRSET_RD           = "gbpset";
    public static final String BULB_PWRSET_WR           = "sbpset";
    public static final String BULB_TEMPERATURE         = "gtemp";
    public static final String BULB_MAIN_STAT           = "gbstatus";
    
    public static final String GET_TUNG_ERR             = "gtserr";        
    public static final String CLEAR_TUNG_ERR           = "cltserr";
    /**
     * Unlike the other opcodes, this one already carries its argument, so callers send it
     * unchanged.
     */
    public static final String GET_TUNG_VALUE           = "gtval|0";
    public static final String ADJUST_HALOGEN           = "sAdj";
    
    public static final String SET_TEMP_SENSORS         = "ststemp";
    public static final String GET_TEMP_SENSORS         = "gtstemp";
}
