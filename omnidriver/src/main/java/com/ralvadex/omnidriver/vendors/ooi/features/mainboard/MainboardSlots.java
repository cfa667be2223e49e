/*
 * Holds byte-sized slot numbers for use as the whichSlot argument of the mainboard slot feature.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.mainboard;

/** This class provides constants naming slots in the memory-mapped view of
 *  the mainboard. 
 */
public class MainboardSlots {
    public static final byte SERIAL_NUMBER = 1;
            
    public static final byte LAMP_ENABLE = (byte)0x60;
    public static final byte TRIGGER_SOURCE = (byte)0x61;
    public static final byte TRIGGER_PERIOD = (byte)0x62;
    public static final byte SINGLE_STROBE_HIGH_DELAY = (byte)0x64;
    public static final byte SINGLE_STROBE_LOW_DELAY = (byte)0x65;
    public static final byte CONTINUOUS_STROBE_PERIOD = (byte)0x66;
    public static final byte GPIO_MUX = (byte)0x68;
    public static final byte GPIO_OUTPUT_ENABLE = (byte)0x69;
    public static final byte GPIO_VALUE = (byte)0x6a;
    /**
     * Values above 0x7F need the cast to fit a signed byte and so are negative; passed to an int
     * slot parameter they widen with sign extension, so 0xB0 arrives as -80 unless masked with
     * 0xFF.
     */
    public static final byte FPGA_VERSION = (byte)0xB0;
    public static final byte MODULE_COUNT = (byte)0xC0;
    public static final byte MODULE_N_INFO_BASE = (byte)0xC1;
            
}
