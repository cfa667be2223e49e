/*
 * Maps each kind of processing node to a factory method, so a caller can turn a localized node
 * name or a constant into a fresh AlgorithmNode. When the enum initializes, each constant reads
 * two bundle entries, a short name and a menu label, and the static map indexes the constants by
 * short name for fromString. Node creation goes through a shared static ID: a caller sets it with
 * setID and then calls get() on the chosen constant, which passes that ID to both the new node and
 * a new NodeProvider. Nothing resets the ID, so each setID must come before the get() it is meant
 * for.
 */
package com.ralvadex.oceanview.core.node.algorithms.factory;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.array.Absolute;
import com.ralvadex.oceanview.core.node.algorithms.array.Add;
import com.ralvadex.oceanview.core.node.algorithms.array.Ceiling;
import com.ralvadex.oceanview.core.node.algorithms.array.Divide;
import com.ralvadex.oceanview.core.node.algorithms.array.Entity;
import com.ralvadex.oceanview.core.node.algorithms.array.Exponentiation;
import com.ralvadex.oceanview.core.node.algorithms.array.Floor;
import com.ralvadex.oceanview.core.node.algorithms.array.Ln;
import com.ralvadex.oceanview.core.node.algorithms.array.Log10;
import com.ralvadex.oceanview.core.node.algorithms.array.Maximum;
import com.ralvadex.oceanview.core.node.algorithms.array.Minimum;
import com.ralvadex.oceanview.core.node.algorithms.array.Multiply;
import com.ralvadex.oceanview.core.node.algorithms.array.Negate;
import com.ralvadex.oceanview.core.node.algorithms.array.Power;
import com.ralvadex.oceanview.core.node.algorithms.array.Round;
import com.ralvadex.oceanview.core.node.algorithms.array.SquareRoot;
import com.ralvadex.oceanview.core.node.algorithms.array.SubRange;
import com.ralvadex.oceanview.core.node.algorithms.array.Subtract;
import com.ralvadex.oceanview.core.node.algorithms.array.trig.Cosine;
import com.ralvadex.oceanview.core.node.algorithms.array.trig.Sine;
import com.ralvadex.oceanview.core.node.algorithms.array.trig.Tangent;
import com.ralvadex.oceanview.core.node.algorithms.color.CCT;
import com.ralvadex.oceanview.core.node.algorithms.color.CIE1960uvConvert;
import com.ralvadex.oceanview.core.node.algorithms.color.CIELabConvert;
import com.ralvadex.oceanview.core.node.algorithms.color.CRI;
import com.ralvadex.oceanview.core.node.algorithms.color.CqsConvert;
import com.ralvadex.oceanview.core.node.algorithms.color.DWPurityConvert;
import com.ralvadex.oceanview.core.node.algorithms.color.Emissive;
import com.ralvadex.oceanview.core.node.algorithms.color.HunterLabConvert;
import com.ralvadex.oceanview.core.node.algorithms.color.LittleXyz;
import com.ralvadex.oceanview.core.node.algorithms.color.Reflective;
import com.ralvadex.oceanview.core.node.algorithms.color.TM30Convert;
import com.ralvadex.oceanview.core.node.algorithms.color.WhitenessConvert;
import com.ralvadex.oceanview.core.node.algorithms.color.XYZ;
import com.ralvadex.oceanview.core.node.algorithms.color.uvwPrimeConvert;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConstantNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.DataPropertyNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileWriterNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.algorithms.core.BlackBody;
import com.ralvadex.oceanview.core.node.algorithms.core.Epp;
import com.ralvadex.oceanview.core.node.algorithms.core.Mux;
import com.ralvadex.oceanview.core.node.algorithms.core.PeakMetric;
import com.ralvadex.oceanview.core.node.algorithms.core.Photometric;
import com.ralvadex.oceanview.core.node.algorithms.core.Splicing;
import com.ralvadex.oceanview.core.node.algorithms.numeric.Average;
import com.ralvadex.oceanview.core.node.algorithms.numeric.BaseLine;
import com.ralvadex.oceanview.core.node.algorithms.numeric.CleanPeak;
import com.ralvadex.oceanview.core.node.algorithms.numeric.Derivative;
import com.ralvadex.oceanview.core.node.algorithms.numeric.EvaluateFunction;
import com.ralvadex.oceanview.core.node.algorithms.numeric.HighPass;
import com.ralvadex.oceanview.core.node.algorithms.numeric.Integrate;
import com.ralvadex.oceanview.core.node.algorithms.numeric.Interpolate;
import com.ralvadex.oceanview.core.node.algorithms.numeric.Lambda;
import com.ralvadex.oceanview.core.node.algorithms.numeric.MaxIntensity;
import com.ralvadex.oceanview.core.node.algorithms.numeric.MovingAverage;
import com.ralvadex.oceanview.core.node.algorithms.numeric.Peaks;
import com.ralvadex.oceanview.core.node.algorithms.numeric.Regression;
import com.ralvadex.oceanview.core.node.algorithms.numeric.SavitzkyGolay;
import com.ralvadex.oceanview.core.node.algorithms.statistics.StdDev;
import com.ralvadex.oceanview.core.node.algorithms.time.TimeAverage;
import com.ralvadex.oceanview.core.node.algorithms.time.TimeDerivative;
import com.ralvadex.oceanview.core.node.algorithms.time.TimeTrend;
import com.ralvadex.oceanview.core.node.algorithms.time.TimeUpdate;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;

import java.util.HashMap;
import java.util.Map;

import org.openide.util.NbBundle;

/**
 * Each constant has a body that overrides get, so each is an anonymous subclass; compare a
 * constant's type with getDeclaringClass rather than getClass. Declaration order fixes ordinal and
 * values() order, and that order also decides which constant wins a short-name clash in stringMap.
 */
public enum MathFactory {
	/**
	 * Every get() builds a new node and passes the current ID to both the node and its
	 * NodeProvider. Call setID first; otherwise the node gets whatever the last setID left, or 0
	 * if setID was never called.
	 */
	CONSTANT("Constant"){
		public AlgorithmNode get() { return new ConstantNode(ID, new NodeProvider(ID));}},
    DATA_PROPERTY("DataProperty"){
        public AlgorithmNode get() { return new DataPropertyNode(ID, new NodeProvider(ID));}},
	CONVERSION("Converter"){
		public AlgorithmNode get() { return new ConversionNode(ID, new NodeProvider(ID));}},
	ADD("Add"){
		public AlgorithmNode get() { return new Add(ID, new NodeProvider(ID));}},
	SUBTRACT("Subtract"){
		public AlgorithmNode get() { return new Subtract(ID, new NodeProvider(ID));}},
	/**
	 * Constant name, bundle key and node class can all differ: MULT reads ENU_Mult and LBL_Mult
	 * and builds Multiply, so check the get body, not the name, to see what a constant builds.
	 */
	MULT("Mult"){
		public AlgorithmNode get() { return new Multiply(ID, new NodeProvider(ID));}},
	DIVIDE("Divide"){
		public AlgorithmNode get() { return new Divide(ID, new NodeProvider(ID));}},
	AVERAGE("Average"){
		public AlgorithmNode get() { return new Average(ID, new NodeProvider(ID));}},
	LOG10("Log10"){
		public AlgorithmNode get() { return new Log10(ID, new NodeProvider(ID));}},
	LN("Ln"){
		public AlgorithmNode get() { return new Ln(ID, new NodeProvider(ID));}},
	SQUAREROOT("SquareRoot"){
		public AlgorithmNode get() { return new SquareRoot(ID, new NodeProvider(ID));}},
	EXPONENTIATION("Exponentiation"){
		public AlgorithmNode get() { return new Exponentiation(ID, new NodeProvider(ID));}},
	POWER("Power"){
		public AlgorithmNode get() { return new Power(ID, new NodeProvider(ID));}},
	ABSOLUTE("Absolute"){
		public AlgorithmNode get() { return new Absolute(ID, new NodeProvider(ID));}},
	/**
	 * The key is StdDeviation, so the bundle needs ENU_StdDeviation and LBL_StdDeviation, not
	 * entries named after StdDev.
	 */
	STD_DEV("StdDeviation"){
			public AlgorithmNode get() { return new StdDev(ID, new NodeProvider(ID));}},
	NEGATE("Negate"){
		public AlgorithmNode get() { return new Negate(ID, new NodeProvider(ID));}},
	INTEGRATE("Integrate"){
		public AlgorithmNode get() { return new Integrate(ID, new NodeProvider(ID));}},
	DERIVATIVE("Derivative"){
		public AlgorithmNode get() { return new Derivative(ID, new NodeProvider(ID));}},
	SINE("Sine"){
		public AlgorithmNode get() { return new Sine(ID, new NodeProvider(ID));}},
	COSINE("Cosine"){
		public AlgorithmNode get() { return new Cosine(ID, new NodeProvider(ID));}},
	TANGENT("Tangent"){
		public AlgorithmNode get() { return new Tangent(ID, new NodeProvider(ID));}},
	/**
	 * From here several names diverge from their classes: INTERPOLATION builds Interpolate, SPLICE
	 * builds Splicing, RANGE builds SubRange, LAMBDA_DELTA builds Lambda, REGRESSION reads key
	 * LinRegress and FN_EVALUATE builds EvaluateFunction.
	 */
	INTERPOLATION("Interpolation"){
		public AlgorithmNode get() { return new Interpolate(ID, new NodeProvider(ID));}},
	SPLICE("Splice"){
			public AlgorithmNode get() { return new Splicing(ID, new NodeProvider(ID));}},
	RANGE("Range"){
		public AlgorithmNode get() { return new SubRange(ID, new NodeProvider(ID));}},
    LAMBDA_DELTA("LambdaDelta"){
		public AlgorithmNode get() { return new Lambda(ID, new NodeProvider(ID));}},
	REGRESSION("LinRegress"){
			public AlgorithmNode get() { return new Regression(ID, new NodeProvider(ID));}},
	FN_EVALUATE("FnEvaluate"){
		public AlgorithmNode get() { return new EvaluateFunction(ID, new NodeProvider(ID));}},
	/**
	 * MAX_VALUE builds the numeric MaxIntensity node, while MAXIMUM further down builds the array
	 * Maximum node; their keys, MaximumValue and Maximum, keep their bundle entries apart.
	 */
	MAX_VALUE("MaximumValue"){
		public AlgorithmNode get() { return new MaxIntensity(ID, new NodeProvider(ID));}},
	PEAK_METRICS("PeakMetrics"){
		public AlgorithmNode get() { return new PeakMetric(ID, new NodeProvider(ID));}},
	/**
	 * POWER_ENERGY builds Epp under the key PowerEnergy.
	 */
	POWER_ENERGY("PowerEnergy"){
		public AlgorithmNode get() { return new Epp(ID, new NodeProvider(ID));}},
	PHOTOMETRIC("Photometry"){
			public AlgorithmNode get() { return new Photometric(ID, new NodeProvider(ID));}},
    S_GOLAY("SGolay"){
			public AlgorithmNode get() { return new SavitzkyGolay(ID, new NodeProvider(ID));}},
    MOVING_AVE("MovingAverage"){
			public AlgorithmNode get() { return new MovingAverage(ID, new NodeProvider(ID));}},
    CLEAN_PEAK("CleanPeaks"){
			public AlgorithmNode get() { return new CleanPeak(ID, new NodeProvider(ID));}},
    HIGH_PASS("HighPass"){
			public AlgorithmNode get() { return new HighPass(ID, new NodeProvider(ID));}},
    BASELINE("BaseLine"){
			public AlgorithmNode get() { return new BaseLine(ID, new NodeProvider(ID));}},
    /**
     * AGGREGATE builds Mux, and SELECTOR below builds the array Entity node.
     */
    AGGREGATE("Aggregate"){
			public AlgorithmNode get() { return new Mux(ID, new NodeProvider(ID));}},
	SELECTOR("Selector"){
			public AlgorithmNode get() { return new Entity(ID, new NodeProvider(ID));}},
    TIME_AVERAGE("TimeAverage"){
		public AlgorithmNode get() { return new TimeAverage(ID, new NodeProvider(ID));}},		
	TIME_DERIVATIVE("TimeDerivative"){
		public AlgorithmNode get() { return new TimeDerivative(ID, new NodeProvider(ID));}},		
	TIME_TREND("TimeTrend"){
		public AlgorithmNode get() { return new TimeTrend(ID, new NodeProvider(ID));}},		
	/**
	 * The key is TimerUpdate, with an r, so the bundle entries are ENU_TimerUpdate and
	 * LBL_TimerUpdate even though the constant and class say TimeUpdate.
	 */
	TIME_UPDATE("TimerUpdate"){
			public AlgorithmNode get() { return new TimeUpdate(ID, new NodeProvider(ID));}},
	OVERLAY("Overlay"){
			public AlgorithmNode get() { return new Overlay(ID, new NodeProvider(ID));}},
	/**
	 * FILENODE reads key FileNode, FILE_WRITER_NODE reads FileWriter, and CORE_BLACK_BODY_PEAK
	 * below reads CoreBlackBody and builds BlackBody.
	 */
	FILENODE("FileNode"){
			public AlgorithmNode get() { return new FileNode(ID, new NodeProvider(ID));}},
	FILE_WRITER_NODE("FileWriter"){
			public AlgorithmNode get() { return new FileWriterNode(ID, new NodeProvider(ID));}},
	CORE_BLACK_BODY_PEAK("CoreBlackBody"){
		public AlgorithmNode get() { return new BlackBody(ID, new NodeProvider(ID));}},
    MINIMUM("Minimum"){
        public AlgorithmNode get() { return new Minimum(ID, new NodeProvider(ID));}},
    MAXIMUM("Maximum"){
        public AlgorithmNode get() { return new Maximum(ID, new NodeProvider(ID));}},
    CEILING("Ceiling"){
        public AlgorithmNode get() { return new Ceiling(ID, new NodeProvider(ID));}},
  	ROUND("Round"){
        	public AlgorithmNode get() { return new Round(ID, new NodeProvider(ID));}},
    FLOOR("Floor"){
        public AlgorithmNode get() { return new Floor(ID, new NodeProvider(ID));}},
    PEAKS("Peaks"){
        public AlgorithmNode get() { return new Peaks(ID, new NodeProvider(ID));}},
    EMISSIVE("Emissive"){
        public AlgorithmNode get() { return new Emissive(ID, new NodeProvider(ID));}},
    REFLECTIVE("Reflective"){
        public AlgorithmNode get() { return new Reflective(ID, new NodeProvider(ID));}},
    /**
     * Here new CRI names the imported color class. The enum constant CRI is a field, and Java
     * resolves the name after new as a type, so the two do not clash; the same holds for CCT
     * below.
     */
    CRI("CRI"){
        public AlgorithmNode get() { return new CRI(ID, new NodeProvider(ID));}},
    CCT("CCT"){
        public AlgorithmNode get() { return new CCT(ID, new NodeProvider(ID));}},
    /**
     * XYZ_BIG and XYZ_SMALL build XYZ and LittleXyz. Their keys are upper case, XYZBIG and
     * XYZSMALL, so the entries are ENU_XYZBIG, LBL_XYZBIG and so on.
     */
    XYZ_BIG("XYZBIG"){
        public AlgorithmNode get() { return new XYZ(ID, new NodeProvider(ID));}},
    XYZ_SMALL("XYZSMALL"){
        public AlgorithmNode get() { return new LittleXyz(ID, new NodeProvider(ID));}},
    UVW_PRIME("UVWPRIME"){
        public AlgorithmNode get() { return new uvwPrimeConvert(ID, new NodeProvider(ID));}},
    HUNTER_LAB("HUNTER"){
        public AlgorithmNode get() { return new HunterLabConvert(ID, new NodeProvider(ID));}},
    DW_PURITY("DWPURITY"){
    		public AlgorithmNode get() { return new DWPurityConvert(ID, new NodeProvider(ID));}},
    WHITENESS("WHITENESS"){
    		public AlgorithmNode get() { return new WhitenessConvert(ID, new NodeProvider(ID));}},
    CIE_LAB("CIELAB"){
    		public AlgorithmNode get() { return new CIELabConvert(ID, new NodeProvider(ID));}},
    CIE_1960("CIE1960"){
    		public AlgorithmNode get() { return new CIE1960uvConvert(ID, new NodeProvider(ID));}},    
    /**
     * CIE_CQS and CIE_TM30 read the keys CQS and TM30, without the CIE_ prefix of their constant
     * names.
     */
    CIE_CQS("CQS"){
    		public AlgorithmNode get() { return new CqsConvert(ID, new NodeProvider(ID));}},
    CIE_TM30("TM30"){
    		public AlgorithmNode get() { return new TM30Convert(ID, new NodeProvider(ID));}},    
    /**
     * CAPTURE is the last constant and its body ends the list with a semicolon. A new constant
     * goes before it, or replaces that semicolon with a comma, and needs its import, a get body
     * and both bundle keys.
     */
    CAPTURE("CaptureNode"){
			public AlgorithmNode get() { 
				return new CaptureNode(ID, new NodeProvider(ID));
			}
		};

	/**
	 * Localized from the ENU_ key; used by getShortName, toString and the fromString lookup.
	 */
	private final String name;
	/**
	 * Localized from the LBL_ key and read only through getMenuName.
	 */
	private final String menuName;

    /**
     * Shared by every constant and left unchanged by get(). Repeated get() calls without setID
     * give nodes the same ID. Enum constructors may not read non-constant static fields, so the
     * constant bodies read it when get() runs instead.
     */
    private static int ID;
	/**
	 * Lookups use ConstantFactory.class, so keys resolve in this package's bundle. For example,
	 * "Add" needs both ENU_Add and LBL_Add. A missing key throws MissingResourceException during
	 * enum initialization, and then no constant can be used.
	 */
	MathFactory(final String key) {
		// NbBundle.getMessage looks the key up in the Bundle properties of the given class's
		// package. The result goes into a final field, so a locale change after class loading does
		// not rename constants.
		this.name = NbBundle.getMessage(ConstantFactory.class, "ENU_" + key);
		menuName = NbBundle.getMessage(ConstantFactory.class, "LBL_" + key);
	}
	/**
	 * Being abstract, this makes the compiler reject any constant without a body. Each body shown
	 * returns a new node on every call, never a cached one.
	 */
	public abstract AlgorithmNode get();

	/**
	 * Returns the ENU_ text, which is also the fromString key, so fromString(c.getShortName())
	 * gives back c unless another constant localizes to the same text.
	 */
	public String getShortName() {
		return name;
	}

	/**
	 * Returns the LBL_ text, which stringMap does not index, so passing a menu label to fromString
	 * yields null unless it happens to equal some short name.
	 */
	public String getMenuName() {
		return menuName;
	}

	/**
	 * Because toString is overridden, name() and toString differ: valueOf takes the identifier
	 * such as MULT, while fromString takes this localized text.
	 */
	@Override
	public String toString() {
		return this.name;
	}
	
	/**
	 * Declared after the constants, so it is initialized once they all exist; the static block
	 * below can iterate values().
	 */
	private static final Map<String, MathFactory> stringMap = new HashMap<>();
	static{
        // Keyed by the localized short name. If two constants localize to the same name, the later
        // one in declaration order replaces the earlier.
        for (MathFactory dist : MathFactory.values())
            stringMap.put(dist.toString(), dist);
    }
	
	/**
	 * Expects the localized short name, not the constant name or the bundle key. Returns null for
	 * any unmatched string, including null.
	 */
	public static MathFactory fromString(String name) {
        // HashMap matching is exact: case, spacing and locale must equal the ENU_ text loaded at
        // initialization.
        return stringMap.get(name);
    }
	
	/**
	 * Applies to every later get() on any constant until the next call.
	 */
	public static void setID(int aID){
		// A plain static write with no synchronization. Threads that pair setID with get must keep
		// their pairs from interleaving, or a node may receive another caller's ID.
		ID = aID;
	}


}
