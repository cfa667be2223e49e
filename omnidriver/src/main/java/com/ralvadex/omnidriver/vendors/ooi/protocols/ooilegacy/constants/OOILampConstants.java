/*
 * Holds the lamp constants: bulb selectors, potentiometer channel indices with their bounds of 0
 * to 63, and the bounds of the FVN attenuator.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.constants;

public class OOILampConstants {
    /**
     * All configurable lamp parameters.
     */
    public static final int BULB_VISIBLE      = 0;
    public static final int BULB_UVNIR        = 1;
    
    public static final byte POT_VIS_INTENSITY  = (byte) 0;
    public static final byte POT_UVNIR_INTENSITY=(byte) 1;
    public static final byte POT_VIS_POWER      = (byte) 2;
    public static final byte POT_BOTH_POWER     =(byte) 3;

    /**
     * POT_MAX of 63 fits in a signed byte, but FVN_MAX of 4095 (2^12 - 1) does not, which is why
     * the FVN bounds below are ints.
     */
    public static final byte POT_MAX                    = (byte) 63;
    public static final byte POT_MIN                    = (byte) 0;

    /**
     * Max, min values of FVN attenuator.
     */
    public static final int FVN_MAX                     = 4095;
    public static final int FVN_MIN                     = 0;

}
