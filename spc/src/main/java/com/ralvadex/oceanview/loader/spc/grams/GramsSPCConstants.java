/*
 * Holds the integer codes that the SPC header stores: X-axis unit codes, Y-axis unit codes, flag
 * bits, experiment types and version bytes. GramsSPC reads TXVALS, SPC_GENERAL and VERSION_NEW_LSB
 * from here and passes that version to the header, subheader, data encoder and log. The three
 * version bytes are adjacent values, and the default is the least-significant-byte-first form. The
 * constructor is private, so every member is reached statically.
 */
package com.ralvadex.oceanview.loader.spc.grams;

/**
 * Constants for Grams SPC file format
 *
 */
public class GramsSPCConstants {

    /**
     * X unit codes run in steps of one from 0 to 30, then jump to 255.
     */
    public final static int X_ARBITRARY = 0;
    public final static int X_WAVENUMBER = 1;
    public final static int X_MICRONS = 2;
    public final static int X_NANOMETERS = 3;
    public final static int X_SECONDS = 4;
    public final static int X_MINUTES = 5;
    public final static int X_HERTZ = 6;
    public final static int X_KILOHERTZ = 7;
    public final static int X_MEGAHERTZ = 8;
    public final static int X_MASS = 9;
    public final static int X_PPM = 10;
    public final static int X_DAYS = 11;
    public final static int X_YEARS = 12;
    public final static int X_RAMAN_SHIFTS = 13;
    public final static int X_EV = 14;
    public final static int Z_TEXT_LABEL = 15;
    public final static int X_DIODE_NUMBER = 16;
    public final static int X_CHANNEL = 17;
    public final static int X_DEGREES = 18;
    public final static int X_DEGREES_F = 19;
    public final static int X_DEGREES_C = 20;
    public final static int X_KELVINS = 21;
    public final static int X_DATA_POINTS = 22;
    public final static int X_MILLISECONDS = 23;
    public final static int X_MICROSECONDS = 24;
    public final static int X_NANOSECONDS = 25;
    public final static int X_GIGAHERTZ = 26;
    public final static int X_CENTIMETERS = 27;
    public final static int X_METERS = 28;
    public final static int X_MILLIMETERS = 29;
    public final static int X_HOURS = 30;
    public final static int X_DOUBLE_INTERFEROGRAM = 255;
    /**
     * Y codes are numbered apart from X codes, so one number names different units on each axis.
     * For example, 2 is X_MICRONS but Y_ABSORBANCE.
     */
    public final static int Y_ARBITRARY = 0;
    public final static int Y_INTERFEROGRAM = 1;
    public final static int Y_ABSORBANCE = 2;
    public final static int Y_KUBELKA_MONK = 3;
    public final static int Y_COUNTS = 4;
    public final static int Y_VOLTS = 5;
    public final static int Y_DEGREES = 6;
    public final static int Y_MILLIAMPS = 7;
    public final static int Y_MILLIMETERS = 8;
    public final static int Y_MILLIVOLTS = 9;
    public final static int Y_LOG_DR = 10;
    public final static int Y_PERCENT = 11;
    public final static int Y_INTENSITY = 12;
    public final static int Y_RELATIVE_INTENSITY = 13;
    public final static int Y_ENERGY = 14;
    // y_pressure ommitted, translates to 15
    public final static int Y_DECIBELS = 16;
    // y_finances ommitted, translates to 17
    public final static int Y_DEGREES_F = 19;
    public final static int Y_DEGREES_C = 20;
    public final static int Y_KELVINS = 21;
    public final static int Y_INDEX_REFRACTION = 22;
    public final static int Y_EXTINCTION_COEFF = 23;
    public final static int Y_REAL = 24;
    public final static int Y_IMAGINARY = 25;
    public final static int Y_COMPLEX = 26;
    /**
     * Codes from 128 upward form a second Y block, above the values that count up from 0.
     */
    public final static int Y_TRANSMISSION = 128;
    public final static int Y_REFLECTION = 129;
    public final static int Y_VALLEY = 130;
    public final static int Y_EMISSION = 131;
    /**
     * Each flag is a distinct power of two, so flags combine into the single flags byte by bitwise
     * OR. TXVALS is 128, the top bit, so GramsSPC's byte cast stores it as -128.
     */
    public final static int TSPREC = 1;
    public final static int TCGRAM = 2;
    public final static int TMULTI = 4;
    public final static int TRANDM = 8;
    public final static int TORDRD = 16;
    public final static int TALABS = 32;
    public final static int TXYXYS = 64;
    public final static int TXVALS = 128;
    /**
     * Experiment type codes run from 0 to 14; GramsSPC always writes SPC_GENERAL.
     */
    public final static int SPC_GENERAL = 0;
    public final static int SPC_GAS_CHROMATOGRAM = 1;
    public final static int SPC_GENERAL_CHROMATOGRAM = 2;
    public final static int SPC_HPLC = 3;
    public final static int SPC_FTIR = 4;
    public final static int SPC_NIR = 5;
    public final static int SPC_UV_VIS = 6;
    /**
     * Value 7 is private, so no code outside this class can choose it as an experiment type.
     */
    private final static int SPC_RESERVED = 7;
    public final static int SPC_XRAY = 8;
    public final static int SPC_MASS_SPECTRUM = 9;
    public final static int SPC_NMR = 10;
    public final static int SPC_RAMAN = 11;
    public final static int SPC_FLUORESCENCE = 12;
    public final static int SPC_ATOMIC = 13;
    public final static int SPC_DIODE_ARRAY = 14;
    // older format version number
    public final static byte VERSION_OLD = 0x4D;
    // current format version, least significant byte first
    public final static byte VERSION_NEW_LSB = 0x4B;
    // current format version, most significant byte first
    public final static byte VERSION_NEW_MSB = 0x4C;
    // default version
    public final static byte VERSION_DEFAULT = GramsSPCConstants.VERSION_NEW_LSB;

    /**
     * Private constructor to prevent instantiation of this utility class.
     */
    private GramsSPCConstants() {
        // Prevent instantiation by private constructor.
    }
}
