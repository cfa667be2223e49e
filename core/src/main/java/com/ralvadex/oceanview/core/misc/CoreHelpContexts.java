/*
 * Holds one shared NetBeans HelpCtx per feature, each built from a fixed help ID string, so any
 * window, node or wizard can name its help topic by constant rather than by a literal string. The
 * private constructor makes the class a pure namespace of static finals. All the objects are
 * created once, when the class loads, and are then shared by every caller. The ID strings, not the
 * field names, are what the help system resolves.
 */
package com.ralvadex.oceanview.core.misc;

import org.openide.util.HelpCtx;

public class CoreHelpContexts {

    /**
     * No instances are possible, so callers always go through the static fields.
     */
    private CoreHelpContexts() {
    }
    /**
     * The string passed to HelpCtx is the help ID that the help system looks up, so changing it
     * points the constant at a different topic or at none, even though every caller stays
     * unchanged.
     */
    public static final HelpCtx ABSOLUTE_VALUE = new HelpCtx("Absolute Value");
    public static final HelpCtx ACQUISITION = new HelpCtx("Acquisition");
    public static final HelpCtx ADD = new HelpCtx("Add");
    public static final HelpCtx AVERAGE = new HelpCtx("Average");
    /**
     * The field name and the help ID differ here: BASELINE resolves to the topic whose ID is
     * "Background Estimation".
     */
    public static final HelpCtx BASELINE = new HelpCtx("Background Estimation");
    public static final HelpCtx BLACKBODY = new HelpCtx("Blackbody");
    public static final HelpCtx BOXCAR = new HelpCtx("Boxcar");
    public static final HelpCtx CEILING = new HelpCtx("Ceiling");
    
    public static final HelpCtx CIE_LAB = new HelpCtx("CIE Lab");
    public static final HelpCtx CIE_UV = new HelpCtx("CIE UV");
    public static final HelpCtx CIE_UVW_PRIME = new HelpCtx("CIE u'v'w'");
    /**
     * CIE_xyz and CIE_XYZ are separate fields whose names differ only in letter case, and they
     * carry different IDs ("CIE xyz" versus "CIE XYZ Color"), so picking the wrong case opens the
     * other topic.
     */
    public static final HelpCtx CIE_xyz = new HelpCtx("CIE xyz");
    public static final HelpCtx CIE_XYZ = new HelpCtx("CIE XYZ Color");
    public static final HelpCtx COLOR = new HelpCtx("Color");
    public static final HelpCtx COLOR_RENDERING_INDEX = new HelpCtx("Color Rendering Index");
    
    /**
     * Some IDs carry a short form in parentheses, such as "(Const)", and that text is part of the
     * ID that has to match.
     */
    public static final HelpCtx CONSTANT = new HelpCtx("Constant (Const)");
    public static final HelpCtx CORRELATED_COLOR_TEMPERATURE = new HelpCtx("Correlated Color Temperature");
    public static final HelpCtx COSINE = new HelpCtx("Cosine");
    public static final HelpCtx DATA_SOURCE = new HelpCtx("Data Source");
    public static final HelpCtx DATA_PROPERTY = new HelpCtx("Data Property (DataProp)");
    public static final HelpCtx DELTA_X = new HelpCtx("Delta x");
    /**
     * The spatial and temporal derivatives share a base name but use distinct IDs, "Derivative"
     * and "Time Derivative".
     */
    public static final HelpCtx DERIVATIVE_SPATIAL = new HelpCtx("Derivative");
    public static final HelpCtx DERIVATIVE_TEMPORAL = new HelpCtx("Time Derivative");
    public static final HelpCtx DIVIDE = new HelpCtx("Divide");
    
    public static final HelpCtx DOMINANT_WAVELENGTH_PURITY = new HelpCtx("Dominant Wavelength & Purity");
    public static final HelpCtx EMISSIVE_COLOR = new HelpCtx("Emissive Color");
    public static final HelpCtx EPP = new HelpCtx("Energy, Power, Photons");
    public static final HelpCtx EVAL_FUNC = new HelpCtx("Evaluate Function");
    public static final HelpCtx EXPONENTIATION = new HelpCtx("Exponential");
    
    public static final HelpCtx FILE = new HelpCtx("File");
    public static final HelpCtx FLOOR = new HelpCtx("Floor");
    public static final HelpCtx HIGH_PASS = new HelpCtx("High Pass Filter");
    public static final HelpCtx HUNTER_LAB = new HelpCtx("Hunter Lab");
    public static final HelpCtx INTEGRAL = new HelpCtx("Integral");
    public static final HelpCtx INTERPOLATE = new HelpCtx("Interpolation");
    public static final HelpCtx MAXIMUM = new HelpCtx("Maximum Value");
    public static final HelpCtx MINIMUM = new HelpCtx("Minimum Value");
    public static final HelpCtx LN = new HelpCtx("Natural Logarithm");
    /**
     * The ID text includes the spaces, dash and parenthesised "Log10" exactly as written, and any
     * edit to it changes which topic is found.
     */
    public static final HelpCtx LOG_10 = new HelpCtx("Logarithm - base10 (Log10)");
    public static final HelpCtx MULTIPLY = new HelpCtx("Multiply (Mult)");
    public static final HelpCtx NEGATE = new HelpCtx("Negate");
    public static final HelpCtx OUTPUT_CONTROL = new HelpCtx("Output Control");
    public static final HelpCtx PEAKS = new HelpCtx("Peaks");
    public static final HelpCtx PEAK_METRICS = new HelpCtx("Peak Metrics");
    public static final HelpCtx PHOTOMETRIC = new HelpCtx("Photometry");
    public static final HelpCtx POWER = new HelpCtx("Power");
    public static final HelpCtx REFLECTIVE_COLOR = new HelpCtx("Reflective Color");
    public static final HelpCtx REGRESSION = new HelpCtx("Linear Regression");
    public static final HelpCtx ROUND = new HelpCtx("Round");
    public static final HelpCtx RUNNING_AVERAGE = new HelpCtx("Running Average");
    public static final HelpCtx S_GOLAY = new HelpCtx("Savitzky-Golay Filter");
    public static final HelpCtx SELECTOR = new HelpCtx("Selector");
    
    /**
     * SELECT_SPECTROSCOPY_WIZARD and SPECTROSCOPY_WIZARDS point to different topics: one picks a
     * wizard, the other covers wizards in general.
     */
    public static final HelpCtx SELECT_SPECTROSCOPY_WIZARD = new HelpCtx("Select Spectroscopy Wizard");
    public static final HelpCtx SINE = new HelpCtx("Sine");
    public static final HelpCtx SQUARE_ROOT = new HelpCtx("Square Root");
    public static final HelpCtx SPLICING = new HelpCtx("Splice");
    public static final HelpCtx STANDARD_DEVIATION = new HelpCtx("Standard Deviation");
    public static final HelpCtx SUBRANGE = new HelpCtx("SubRange");
    public static final HelpCtx SUBTRACT = new HelpCtx("Subtract");
    public static final HelpCtx TANGENT = new HelpCtx("Tangent");
    public static final HelpCtx TIME_TREND = new HelpCtx("Time Trend");
    public static final HelpCtx UNIT_LABELS = new HelpCtx("Unit Labels");
    public static final HelpCtx UPDATE_RATE = new HelpCtx("Update Rate");
    public static final HelpCtx WHITENESS = new HelpCtx("Whiteness");
    
    public static final HelpCtx SPECTROSCOPY_WIZARDS = new HelpCtx("Wizards");
    
    
    /**
     * These two IDs go with the reference and background spectrum store actions. Like the others,
     * they are plain shared constants.
     */
    public static final HelpCtx STORE_REF_SPECTRUM = new HelpCtx("Store Reference Spectrum");
    public static final HelpCtx STORE_BACKGND_SPECTRUM = new HelpCtx("Store Background Spectrum");
    


}
