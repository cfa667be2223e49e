/*
 * Holds the ASCII command words sent to SnRI instruments, plus other fixed tokens, as shared
 * string constants so exchanges build requests from one place. Several commands are composed from
 * a base word plus an argument, so changing a base word also changes every command built from it.
 * The exchange classes either pass a constant straight to a query request or append an argument to
 * one, as DRSCommand does.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.constants;

/**
 * SnRI Commands are typically transmitted as ASCII strings to the instrument.  For ease of maintenance,
 * they are stored as static String constants here to keep them centralized.
 */
public class SnRICommandStrings {

	// Use tags to send command to target
	
	public static final String IDENTITY = "id";

	public static final String HAS = "has"; 
    
	public static final String INTEGRATION_TIME = "int_time";
	
	/**
	 * Composed from INTEGRATION_TIME, so it yields "int_time auto".
	 */
	public static final String INTEGRATION_AUTO = INTEGRATION_TIME + " auto";

    public static final String LASER_POWER = "laserpwr";
    
    /**
     * GetPowerLevelsExchange sends this word, and GetPowerLevelsResponseExchange parses the reply.
     */
    public static final String LEVEL = "level";
    
    /**
     * GetParametersExchange sends the literal "params" rather than this constant, so the two must
     * be kept equal by hand.
     */
    public static final String PARAMS = "params";
	
    /**
     * Yields "params 2". GetParameters2Exchange sends it, and GetParameters2ResponseExchange
     * parses the reply as four coefficients.
     */
    public static final String PARAMS_2 = PARAMS + " 2";

	public static final String CALIBRATE = "cal";

	public static final String READ = "read";

	/**
	 * Yields "read cal"; READ_CLEANED below yields "read clean".
	 */
	public static final String READ_CALIBRATED = READ + " cal";

	public static final String READ_CLEANED = READ + " clean";
	
	public static final String SERIAL_NUMBER = "serial#";
	
	public static final String SERIAL_NUMBER_V2 = "software serial";
	
	public static final String SHUTTER = "shutter";

    /**
     * Written out in full rather than built from SHUTTER, so it does not follow changes to that
     * word.
     */
    public static final String SHUTTER_CLOSE = "shutter close";

	/**
	 * DRSCommand appends " on" or " off" to this word.
	 */
	public static final String DRS = "drs";
	
    public static final String REFERENCING = "referencing";
	
	public static final String START = "start";
	
	public static final String START_AUTO = "start auto";

    public static final String START_MATCH = "start match";
    
    public static final String RASTER = "raster";
    
    public static final String VERBOSE = "verbose";

    // Set some tags
    
    public static final String SNRI_LOCALE_STRING = "US-ASCII";    // Character set of the command strings.
	
    public static final String UNCAL_DATA_FLAG = "A05FFFFF0000A05F";
    
    public static final String UNCAL_CONFIRMATION = "060D0A0D0A3E";    
    
    public static final String DEVICE_FAMILY = "SERIAL# ";    	// Trailing space precedes the serial number.
    
    public static final String READER_NAME = "IDRaman reader";
    
    public static final String READER_ID = "2";

    public static final String MICRO_NAME = "IDRaman micro";
    
    public static final String MICRO_ID = "3";

    public static final String MINI_NAME = "IDRaman mini";
    
    public static final String MINI_ID = "4";

    public static final String DOWNLOAD = "download";
    
    public static final String UPLOAD = "upload";

    /**
     * DownloadSpectrum sends the literal "downloadsha1 " followed by its argument rather than
     * using this constant.
     */
    public static final String DOWNLOAD_SHA1 = "downloadsha1";
    
    public static final String UPLOAD_SHA1 = "uploadsha1";

    public static final String SOFTWARE = "software";
    
    public static final String DELETE = "del";
    
    public static final String LIST = "ls";
    
    public static final String LIB_CNT = "lib count";

    public static final String DEVICE_LIBRARY = "lib list";

    public static final String GEN_CRYPT = "generate_crypt";

    public static final String LASER_INTERLOCK = "status magsw";

    public static final String METHOD = "method";

    public static final String AVERAGES = "averages";

    public static final String BASELINE = "baselining";

}
