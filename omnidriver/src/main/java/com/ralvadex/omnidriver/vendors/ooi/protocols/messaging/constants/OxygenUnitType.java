/*
 * A fixed set of oxygen measurement units, each pairing a numeric code with a display label;
 * getType maps a code read from a device message to one of the shared instances, falling back to
 * UNKNOWN.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.constants;

public class OxygenUnitType {
    
    private static final int _UNKNOWN =  -1;
    private static final int _PERCENT = 0;
    private static final int _DO_PPM =  1;
    private static final int _HPA =     2;
    private static final int _MBAR =    3;
    private static final int _TORR =    4;
    private static final int _MG_L =    5;
    private static final int _PPM =     6;
    private static final int _UMOL_L =  7;
    /**
     * The numeric code that equals compares and getNumericType returns.
     */
    private int type;
    private String name;
    

    /**
     * Private, so the static instances at the end of the class are the only ones that exist.
     */
    private OxygenUnitType(int unitType, String unitName){
    	type = unitType;
    	name = unitName;
    }
    
    /**
     * Overloads rather than overrides Object.equals, so it runs only when the argument's static
     * type is OxygenUnitType; a null argument throws NullPointerException.
     */
    public boolean equals(OxygenUnitType o){
    	if(o.type == this.type) return true;
    	else
    		return false;
    }
    
    public String getName(){  
    	return name;     
    }
    
    /**
     * Example: 4 returns TORR, while 8 or -1 reach the default and return UNKNOWN.
     */
    public static OxygenUnitType getType(int ID){
        switch(ID){
        case _PERCENT:
        	return PERCENT;
        case _DO_PPM:
        	return DO_PPM;
        case _HPA:
        	return HPA;
        case _MBAR:
        	return MBAR;
        case _TORR:
        	return TORR;
        case _MG_L:
        	return MG_L;
        case _PPM:
        	return PPM;
        case _UMOL_L:
        	return UMOL_L;
        default:
        	return UNKNOWN;
        }
    }
    
    public int getNumericType(){
    	return type;
    }
    
    /**
     * The empty label means getName yields an empty string for codes that were not recognised.
     */
    public static final OxygenUnitType UNKNOWN = new OxygenUnitType(_UNKNOWN, "");
    public static final OxygenUnitType PERCENT = new OxygenUnitType(_PERCENT, "%");
    public static final OxygenUnitType DO_PPM = new OxygenUnitType(_DO_PPM, "DO (ppm)");
    public static final OxygenUnitType HPA = new OxygenUnitType(_HPA, "hPa");
    public static final OxygenUnitType MBAR = new OxygenUnitType(_MBAR, "mbar");
    public static final OxygenUnitType TORR = new OxygenUnitType(_TORR, "Torr");
    public static final OxygenUnitType MG_L = new OxygenUnitType(_MG_L, "mg/L");
    public static final OxygenUnitType PPM = new OxygenUnitType(_PPM, "ppm");
    public static final OxygenUnitType UMOL_L = new OxygenUnitType(_UMOL_L, "umol/L");

}
