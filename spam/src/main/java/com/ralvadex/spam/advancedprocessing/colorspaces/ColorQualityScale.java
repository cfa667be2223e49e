package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.constants.CQSColorSampleData.CQSColorSample;
import com.ralvadex.spam.constants.CQSColorSamples;
import com.ralvadex.spam.constants.DaylightSPD;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.illuminants.D.CIEIlluminant_D65_5nm;
import com.ralvadex.spam.constants.observers.CIEColorObserver;
import com.ralvadex.spam.coreprocessing.CoreBlackbodySpectrum;
import com.ralvadex.spam.coreprocessing.CoreCIERelativeDaylightSpectrum;
import com.ralvadex.spam.numericalmethods.Matrix;
import com.ralvadex.spam.numericalmethods.NumericalMethods;
import com.ralvadex.spam.utilities.ErrorCodes;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Class to Compute the Color Quality Scale and related metrics.
 * <br><br>This class allows for the computation of the Color
 * Quality Scale (CQS).
 * <br><br>The computing constructors calculate all values
 * to the limits of their practicality and store them. The results can be 
 * read out as individual values or as a list of GUI viewable values.
 * <br><br>There are two different version with both a general CQS (Qa) index
 * as well as the special CQS indexes (Qi, i = 1...15).
 * <br><br>Version 1: v9.0.3 scale factors.
 * <br><br>Version 0: v7.4 scale factors.
 */
public class ColorQualityScale extends ColorSpaceDescriptor {
    private static double SCALE_FACTOR_9_0_3 = 3.2;
    private static double SCALE_FACTOR_7_4 = 3.104;
    
    /**
     * Qf uses these factors, while Qa and the Qi use the SCALE_FACTOR pair.
     */
    private static double QF_SCALE_FACTOR_9_0_3 = 3.0305;
    private static double QF_SCALE_FACTOR_7_4 = 2.928;
    
    /**
     * Default constructor for this class.
     * <br><br>Constructor that automatically computes the Qa and Qi values.
     * <br><br>Implements CQS version 1.  For other version use ColorQualityScale(CIEColor,int);
     * @param emissiveColor  Color of the emission source.
     */
    public ColorQualityScale(CIEColor emissiveColor) { this(emissiveColor, 1); }
    
    /**
     * Base constructor for this class.
     * <br><br>Constructor that automatically computes the Qa and Qi values.
     * <br><br>
     * @param emissiveColor  Color of the emission source.
     * @param version  Version number - 1 = v9.0.3 scale factors ~ 0 = v7.4 scale factors.
     */
    public ColorQualityScale(CIEColor emissiveColor, int version) {
        // Only 0 and 1 set the scale factors. Any other version leaves both at 0.0.
        this.version = version;
        
        // The samples load before the scale factors are chosen, but the null check comes only
        // after both.
        cqsColorSamples = CQSColorSamples.getCQSColorSamples(this.version);
        if( 1 == this.version ) {
            this.scale_factor = SCALE_FACTOR_9_0_3;
            this.scale_factor_qf = QF_SCALE_FACTOR_9_0_3;
        }
        else if( 0 == this.version ) {
            this.scale_factor = SCALE_FACTOR_7_4;
            this.scale_factor_qf = QF_SCALE_FACTOR_7_4;
        }
        // When this returns early, Q_i stays null and all indices stay 0.
        if( null == cqsColorSamples ) {
            setErrorCode(ErrorCodes.ERROR_CODE_ILLEGAL_STATE_ERROR,"Illegal State Error (Test Color Samples Did Not Load)");
            return;
        }
        computeCQS(emissiveColor);
    }
    
    /**
     * Nothing is computed here, and every field keeps its declared default.
     */
    public ColorQualityScale() {}
    
    private void computeCQS(CIEColor emissiveColor) {		
        try {            
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            CIEColorObserver  Cie10DegreeObserver = new CIEColorObserver(CIEColorObserver.TEN_DEGREE);
            
            //1) Compute the reference illuminant
            CIEIlluminant     referenceIlluminant = computeReferenceIlluminant(emissiveColor);
            if( 0 != getLastErrorCode() ) {
                return;
            }
            AdvancedColor     ac = new AdvancedColor();
            
            // This result serves only to stop the computation when the reference color reports an
            // error.
            CIEColor tenDegreeReferenceTristimulus = ac.computeEmissiveChromaticity(
                    referenceIlluminant.getWavelengths(), 
                    referenceIlluminant.getValues(), 
                    Cie10DegreeObserver, 
                    referenceIlluminant);
            
            if( 0 != ac.getLastErrorCode() ) {
                setErrorCode( ac.getLastErrorCode(), ac.getLastErrorDescription() );
                return;
            }
            if( 0 != tenDegreeReferenceTristimulus.getLastErrorCode() ) {
                setErrorCode( tenDegreeReferenceTristimulus.getLastErrorCode(), tenDegreeReferenceTristimulus.getLastErrorDescription() );
                return;
            }
            // 6) Compute Test Source "Whitepoint"
            CIEIlluminant testIlluminant = new CIEIlluminant(
                            emissiveColor.getWavelengths(),
                            emissiveColor.getEnergySpectrum(),
                            "",
                            "");
            // 6a) Adjusted Luminance
            double testLuminance = 1000;  //Adjusted Test Luminance (cd/m2)
            double refLuminance = 1000;   //Adjusted Reference Luminance (cd/m2)
            // 7) Compute Test Squares
            CIEColor[] referenceColors = computeTestSampleColors(emissiveColor.getObserver(), referenceIlluminant);
            CIEColor[] testCQSColors      = computeTestSampleColors(emissiveColor.getObserver(), testIlluminant);
            // This must run before the loop, because computeQ multiplies every Q_i, Q_a and Qf by
            // cctFactor.
            cctFactor = calcCCTFactor(referenceColors);
            // Sum of the first reference sample's white point tristimulus values
            double refXYZ = referenceColors[0].getXReference() + referenceColors[0].getYReference() + referenceColors[0].getZReference();
            Q_i = new double[testCQSColors.length];
            double deltaESat = 0; double deltaEnoSat = 0; double pDeltaC_sum = 0;
            // There is one vertex per sample, in sample order. Polygon area depends on that order
            // being kept for both icons.
            referenceIcon = new Polygon(Q_i.length,0.0,0.0);
            testIcon = new Polygon(Q_i.length,0.0,0.0);
            for( int i=0;i<Q_i.length;i++ ) {
                // The reference color comes first, so the test sample is adapted to the reference
                // illuminant's white.
                double[] camTestXYZ = cmccat_transform(referenceColors[i], testCQSColors[i], testLuminance, refLuminance);
                // 10) Compute chromaticity coordinates for adapted test sample
                double camXYZ = camTestXYZ[0] + camTestXYZ[1] + camTestXYZ[2];
                // 11) Compute Color Shift
                 // 11a) Compute CIELAB values for the reference color
                CIELAB labref = new CIELAB(referenceColors[i]);
                double xw = referenceColors[i].getXReference() / refXYZ;
                double yw = referenceColors[i].getYReference() / refXYZ;
                double Yw = referenceColors[i].getYReference();
                double xi = camTestXYZ[0] / camXYZ;
                double yi = camTestXYZ[1] / camXYZ;
                double Yi = camTestXYZ[1];    
                // Compute Test Square LAB values relative to Source WhitePoint & Luminance
                CQSLAB labtest = new CQSLAB(xw, yw, Yw, xi, yi, Yi);              
                // Difference measurements
                double deltaL = labtest.getLStar() - labref.getLStar();
                double deltaA = labtest.get_aStar() - labref.get_aStar();
                double deltaB = labtest.get_bStar() - labref.get_bStar();
                double deltaC = labtest.getChroma() - labref.getChroma();
                
                double deltaE = Math.sqrt( Math.pow(deltaL, 2) + Math.pow(deltaA, 2) + Math.pow(deltaB, 2) );
                double deltaEsat_i = deltaE;
                // A chroma increase is not counted against the sample
                if( deltaC > 0 )
                    deltaEsat_i = Math.sqrt( Math.pow(deltaE, 2) - Math.pow(deltaC, 2) );
                
                // Sum color shifts that represent "Good Samples"
                deltaESat   += Math.pow( deltaEsat_i, 2 );
                deltaEnoSat += Math.pow( deltaE, 2 );
                
                // 12) Compute special Q_i values
                Q_i[i] = computeQ(deltaEsat_i, this.scale_factor);
                // Only chroma gains add to the sum; losses count as zero.
                double pDeltaC = 0;
                if( deltaC > 0 )
                    pDeltaC = deltaC;
                pDeltaC_sum = pDeltaC_sum + pDeltaC;
                
                // Compute a,b polygon icons for each reference and test square
                Point2D refpt = referenceIcon.getVertex(i);
                refpt.setX(labref.get_aStar()); refpt.setY(labref.get_bStar());
                referenceIcon.setVertex(refpt, i);
                Point2D testpt = testIcon.getVertex(i);
                testpt.setX(labtest.get_aStar()); testpt.setY(labtest.get_bStar());
                testIcon.setVertex(testpt, i); 
            }
            // The mean is over all samples, so samples with no chroma gain count as zero.
            double mean_pDeltaC = pDeltaC_sum / (Q_i.length);
            
            // This is an RMS over all samples. For example, 15 samples whose squared shifts sum to
            // 60 give sqrt(4) = 2.
            double deltaE_RMS = Math.sqrt( deltaESat / Q_i.length );
            double deltaE_RMS_noSat = Math.sqrt( deltaEnoSat / Q_i.length );
            
            // For version 1, an RMS of 2 gives q_pre 93.6 and a Qa of about 93.6.
            Q_a = computeQ(         deltaE_RMS,         this.scale_factor);  // based on deltaE_RMS (chroma increases excluded)
            Qf  = computeQ(         deltaE_RMS_noSat,   this.scale_factor_qf);  // based on deltaE_RMS_noSat (all color shifts)
            // Qp uses the fixed factor 3.6. It is not multiplied by cctFactor and does not depend
            // on version.
            Qp = 100 - (3.6 * (deltaE_RMS - mean_pDeltaC) );
            // Ratio of test to reference icon area, scaled by the CCT factor
            Qd = (testIcon.area()/referenceIcon.area()) * cctFactor * 100.0;
        }
        catch (NullPointerException ex) { 
            setErrorCode( ErrorCodes.ERROR_CODE_NULL_POINTER); 
        }
        catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
    }
    
    private CIEIlluminant computeReferenceIlluminant(CIEColor emissiveColor) {
        try {
            setErrorCode( ErrorCodes.ERROR_CODE_SUCCESS );
            //Compute the correlated color temperature of the light source.
            CorrelatedColorTemperature cctemp = new CorrelatedColorTemperature(emissiveColor);
            // A CCT error is recorded, but the reference spectrum is still built from whatever
            // value came back.
            double cct = cctemp.computeCorrelatedColorTemperature(emissiveColor);
            if( 0 != cctemp.getLastErrorCode() ) {
                setErrorCode( cctemp.getLastErrorCode(), cctemp.getLastErrorDescription() );
            }
            // getReferenceColorTemperature and every GUI label read this, and they show the CCT
            // even when the computation later fails.
            colorTemperature = cct;
            //Compute the reference SPD and return an illuminant.
            double[] wavelengths = emissiveColor.getWavelengths();
            double[] referenceSPD = null;
            CIEIlluminant illu = null;
            // A CCT of exactly 5000 K takes the daylight branch.
            if( cct < 5000 ) {
                //Generate a blackbody spectrum.
                CoreBlackbodySpectrum blackbody = new CoreBlackbodySpectrum();
                referenceSPD = blackbody.calcBlackbodySpectrumNormalized100At560Nm(cct, wavelengths);
                if( 0 != blackbody.getLastErrorCode() ) {
                    setErrorCode( blackbody.getLastErrorCode(), blackbody.getLastErrorDescription() );
                }
                illu = new CIEIlluminant(
                                wavelengths,
                                referenceSPD,
                                "",
                                "");
            } else {
                //Generate a Daylight spectrum.
                CoreCIERelativeDaylightSpectrum daylight = new CoreCIERelativeDaylightSpectrum();
                // The daylight SPD comes on the DaylightSPD.wavelengths grid and is interpolated
                // onto the source's wavelengths, so both illuminants share one grid.
                referenceSPD = daylight.computeRelativeDaylightSpectrum(cct);
                if( 0 != daylight.getLastErrorCode() ) {
                    setErrorCode( daylight.getLastErrorCode(), daylight.getLastErrorDescription() );
                }
                NumericalMethods nm = new NumericalMethods();
                double[] interpolatedSPD = nm.interpolateSpectrumLagrange(
                                                                    DaylightSPD.wavelengths, 
                                                                    referenceSPD, 
                                                                    wavelengths, 
                                                                    3, 
                                                                    true);
                if( 0 != nm.getLastErrorCode() ) {
                    setErrorCode( nm.getLastErrorCode(), nm.getLastErrorDescription() );
                }
                illu = new CIEIlluminant(
                                wavelengths,
                                interpolatedSPD,
                                "",
                                "");
            }
            return illu;
        }
        catch (NullPointerException ex) { 
            setErrorCode( ErrorCodes.ERROR_CODE_NULL_POINTER); 
            // On failure an empty illuminant is returned, and the error code tells the caller.
            return new CIEIlluminant();
        }
        catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return new CIEIlluminant();
        }
    }
    
    /**
     * Performs the CMCCAT transform required to compute the adjusted test 
     * color samples at a particular luminance for the reference illuminant.
     * @param referenceColors  The tristimulus values for the reference illuminant.
     * @param testCQSColors      The test color sample to adjust.
     * @param Lt  The adjusted test luminance (cdm/m2).
     * @param Lr  The adjusted reference luminance (cdm/m2).
     * @return A double array containing the adjusted tristimuli values.
     */
    private double[] cmccat_transform(CIEColor referenceColors, CIEColor testCQSColors, double Lt, double Lr) {
      // 8) Transform X,Y,Z into relative cone responses using the CMCCAT2000 matrix
      // 8a) Normalize XYZ values
        double kri = 1 / referenceColors.getYReference();    // Reference Illuminant White Point (cdm2 brightness)
        double ktiw = 1 / testCQSColors.getYReference();      // Test Sample White Point (cdm2 brightness)
        double kti = 1 / testCQSColors.getY();               // Test Sample Brightness
        double[] testXyz = new double[] {kti * testCQSColors.getX(), kti * testCQSColors.getY(), kti * testCQSColors.getZ()};
        double[] testXyzW = new double[] {ktiw * testCQSColors.getXReference(), ktiw * testCQSColors.getYReference(), ktiw * testCQSColors.getZReference()};
        double[] referenceXyzW = new double[] {kri * referenceColors.getXReference(), kri * referenceColors.getYReference(), kri * referenceColors.getZReference()};
        // 8b) Perform CMCCAT2000 transform
        double[] testRgb = ColorQualityScale.ToRgb(testXyz);
        double[] testRgbW = ColorQualityScale.ToRgb(testXyzW);
        double[] referenceRgbW = ColorQualityScale.ToRgb(referenceXyzW);
        
      //9) Modeling of CMCCAT Chromatic Adaptation
        double alpha = 1.0;
        // Math.log is the natural log. With Lt = Lr = 1000, adapt is 0.8*ln(2000) + 0.76, about
        // 6.84, so alpha stays 1.0 and adaptation is complete.
        double adapt = 0.8 * Math.log(Lt + Lr) + 0.76 - 0.45 * (Lt - Lr) / (Lt + Lr);
        if( adapt < 1.0 )
            alpha = adapt;
        
        // Adapted test sample RGB
        double[] testRGB_i  = new double[] {
            (alpha * (referenceRgbW[0] / testRgbW[0]) + 1 - alpha) * testRgb[0] * testCQSColors.getY(),
            (alpha * (referenceRgbW[1] / testRgbW[1]) + 1 - alpha) * testRgb[1] * testCQSColors.getY(),
            (alpha * (referenceRgbW[2] / testRgbW[2]) + 1 - alpha) * testRgb[2] * testCQSColors.getY()
        };
        // MPrime_CMCCAT2000 undoes M_CMCCAT2000, so this returns the adapted sample as XYZ.
        double[] camTestXYZ = ColorQualityScale.ToRgbPrime(testRGB_i);
        return camTestXYZ;
    }
   
    private double computeQ(double deltaE_sat, double sf) {
        double q_pre = 100 - (sf * deltaE_sat);
        // Map onto 0..100
        double q_0_100 = 10 * Math.log(1 + Math.exp(q_pre/10.0) );
        // cctFactor must already hold its final value here, which is why computeCQS sets it before
        // the sample loop.
        double q = q_0_100 * this.cctFactor;
        return q;
    }
    
   /**
    * Calculates the CCT Scaling factor for computing Qa and Qi.
    * Implementation of correction for high CCT of an emissive source.
    * @param referenceColors CIEcolor Reference Tristimulus values
    * @return Scaling Factor ~ [0,1.0]; always 1.0 for version 1
    */
    private double calcCCTFactor(CIEColor[] referenceColors) {       
        double mcct = 1.0; // M corrected CCT 
        // For version 1 the factor is always 1.0, and no D65 colors are computed.
        if( 1 == this.version ) {
            return mcct;
        }
        double total_gain = 0.0;    
        double[] A = new double[cqsColorSamples.length];
        double[] B = new double[cqsColorSamples.length];
        double[] C = new double[cqsColorSamples.length];
        double[] t = new double[cqsColorSamples.length];
        
        CQSLAB[] vs = new CQSLAB[cqsColorSamples.length];
        // 13) Color Sensitivity - Collectively color reference whites of Reference and Test Source relative to D65 Illum
        double Lt = 1000;   // Adjusted Test Luminance
        double Lr = 1000;   // Adjusted Ref Luminance
        // The D65 sample colors use an observer built with 0, unlike the emissive color's own
        // observer.
        CIEColor[] d65Colors = computeTestSampleColors(new CIEColorObserver(CIEColorObserver.TWO_DEGREE), new CIEIlluminant_D65_5nm());
        
        for( int i=0;i<cqsColorSamples.length;i++ ) {
            // Here D65 is the reference and the reference-illuminant samples are the test, so the
            // samples are adapted toward D65.
            double[] d65cam = cmccat_transform(d65Colors[i], referenceColors[i], Lt, Lr);
            double d65XYZ = d65cam[0] + d65cam[1] + d65cam[2];            
            // This does not depend on i. Sample 0's D65 white is the denominator for every sample.
            double refXYZ = d65Colors[0].getXReference() + d65Colors[0].getYReference() + d65Colors[0].getZReference();
            double xw = d65Colors[i].getXReference() / refXYZ;  // WhiteReference/(d65WhiteReference)
            double yw = d65Colors[i].getYReference() / refXYZ;
            double Yw = d65Colors[i].getYReference();
            double xi = d65cam[0] / d65XYZ;
            double yi = d65cam[1] / d65XYZ;
            double Yi = d65cam[1];
            // 13a) color shift overall for reference
            vs[i] = new CQSLAB(xw, yw, Yw, xi, yi, Yi);
            // 13b) Compute Chroma of the reference sample
            A[i] = Math.sqrt( Math.pow(vs[i].get_aStar(), 2) + Math.pow(vs[i].get_bStar(), 2) );    // A side if triangle
        }
        for( int i=0;i<cqsColorSamples.length;i++ ) {
            // j wraps so that the last sample pairs with the first and closes the ring of
            // triangles around the a*, b* origin. A and B are the radii and C is the edge between
            // neighbours.
            int j = (i + 1) % cqsColorSamples.length;
            B[i] = A[j];
            //13c) calculate distance between adjacent Chromas
            C[i] = Math.sqrt( Math.pow(vs[j].get_aStar() - vs[i].get_aStar(),2) + 
                    Math.pow(vs[j].get_bStar() - vs[i].get_bStar(),2) );
            //14) compute t variable
            t[i] = (A[i] + B[i] + C[i])/2.0;
            //15) Triangle area by Heron's formula: g = (t(t-A)(t-B)(t-C))^0.5
            double sample_gain = Math.sqrt(t[i] * (t[i] - A[i]) * (t[i] - B[i]) * (t[i] - C[i]));
            total_gain += sample_gain;
        }
        //16) Normalize by the reference gamut area (8210)
        mcct = total_gain / 8210.0;
        // Cap the factor at 1
        if( mcct > 1.0 ) 
            mcct = 1.0;
        return mcct;
    }
    
    /**
     * Computes the individual tristimulus values of the test sample colors
     * under a certain SPD.
     * @param observer  The color observer used for computation.
     * @param illuminant The light source.
     * @return An array of CIE Colors for the test samples.
     */
    private CIEColor[] computeTestSampleColors( CIEColorObserver observer, CIEIlluminant illuminant ) {
        try {
            setErrorCode( ErrorCodes.ERROR_CODE_SUCCESS );
            // Any sample failure returns an empty array, never a partially filled one.
            CIEColor[] samples = new CIEColor[cqsColorSamples.length];
            for( int i=0;i<samples.length;i++ ) {
                CQSColorSample tcs = cqsColorSamples[i];
                AdvancedColor ac = new AdvancedColor();
                CIEColor c = ac.computeReflectiveChromaticity(
                    tcs.getWavelengths(),
                    tcs.getValues(),
                    observer,
                    illuminant);
                if( 0  != ac.getLastErrorCode() ) {
                    setErrorCode(ac.getLastErrorCode(), ac.getLastErrorDescription());
                    return new CIEColor[0];
                }
                samples[i] = c;
            }
            return samples;
        }
        catch (NullPointerException ex) { 
            setErrorCode( ErrorCodes.ERROR_CODE_NULL_POINTER); 
            return new CIEColor[0];
        }
        catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return new CIEColor[0];
        }
    }
    
 /**
  * Fetch the Color Quality Scale - General Color Rendering Index.
  * <br><br>A value ranging from zero to 100, where 100 implies that the
  * chromaticities computed for the standard reference color samples under
  * the test source exactly match those chromaticities computed under the
  * reference illuminant.
  * @return Average difference in chromaticity computed for 15 reference
  * samples under the test illuminant as compared to the reference illuminant
  * translated into a value ranging from zero to one hundred with 100 being
  * perfectly good and zero being perfectly bad.
  */
    public double getGeneralCQS() {		
        try {
            setErrorCode( ErrorCodes.ERROR_CODE_SUCCESS );
            return Q_a;
        }        
        catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0;
        }
    }
	
    /**
    * Fetch one of the special Color Quality Scale indices.
    * @param cqsTestColorSample [1..15]
    * @return Value of specialCQS ranging from zero to one hundred where 100
    * indicates no difference in chromaticity under the test illuminant as 
    * compared to the reference illuminant.
    */
    public double getSpecialCQS( int cqsTestColorSample ) {		
        try {
            setErrorCode( ErrorCodes.ERROR_CODE_SUCCESS );
            // The index is 1-based, and the upper bound is the loaded sample count. If the
            // computation never ran, Q_i is null and the general catch returns 0 with code 1.
            if( cqsTestColorSample < 1 || cqsTestColorSample > cqsColorSamples.length ) {
                setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT, "CQS test color samples are only defined over 1-15");
                return 0;
            }

            return Q_i[cqsTestColorSample-1];
        }
        catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0;
        }
    }
	
  /**
   * Get the reference color temperature used in the CQS calculation.
   * <br><br>The correlated color temperature of the reference illuminant.
   * @return The correlated color temperature.
   */
    public double getReferenceColorTemperature() {     
        try {
            setErrorCode( ErrorCodes.ERROR_CODE_SUCCESS);
            return colorTemperature;
        }
        catch (Exception ex) {
            setErrorCode( ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0;
        }
    }
    
    protected static double[] ToRgb(double[] XYZ) {
            return ColorQualityScale.M_CMCCAT2000.timesVector(XYZ);
    }
    
    protected static double[] ToRgbPrime(double[] RGB) {
            return ColorQualityScale.MPrime_CMCCAT2000.timesVector(RGB);
    }

    /**
     * Fetch the list of values for this object.
     * <br><br>Returns an array of ColorSpaceValue objects that define and
     * access the values associated with this object.
     * @return Array of ColorSpaceValue objects.
     */
    @Override
    public ColorSpaceValue[] getColorSpaceValues() {
        try {
            setErrorCode( ErrorCodes.ERROR_CODE_SUCCESS );
            ColorSpaceValue[] retval = new ColorSpaceValue[0];
            Vector vals = new Vector();
            /**<b>************ Begin Section 1 (Qa) *************</b>**/
            try {
                // General CQS
                Class[] nullArgs = new Class[0];
                // Values are read by reflection, so the method names must match the public getters
                // exactly. A rename throws NoSuchMethodException, and the whole list comes back
                // empty.
                ColorSpaceValue QaVal = new ColorSpaceValue(
                    ColorQualityScale.class, 
                    ColorQualityScale.class.getMethod("getGeneralCQS", nullArgs), 
                    nullArgs, 
                    "CQS Qa") {
                        @Override
                        public Object getValueFrom(ColorSpaceDescriptor target) {
                            Object o = super.getValueFrom(target);
                            // The value shows one decimal and the rounded CCT. For example, 93.64
                            // at 2856.7 K reads "93.6 (2857K)".
                            String value = new String(o.toString());
                            if( o instanceof Number ) {
                                    DecimalFormat format = new DecimalFormat("##0.0");
                                    value = format.format(o);
                            }
                            if( target instanceof ColorQualityScale ) {
                                double cct = ((ColorQualityScale)target).getReferenceColorTemperature();
                                long tc = Math.round(cct);
                                value += " (" + tc + "K)";
                            }
                            return value;
                        }
                };
                vals.add(QaVal);
                /**<b>************ Begin Section 2 (Qf) *************</b>**/
                // Qf index
                DecimalFormat myForm = new DecimalFormat("00");
                ColorSpaceValue QfVal = new ColorSpaceValue(
                    ColorQualityScale.class,
                    ColorQualityScale.class.getMethod("getQf", nullArgs),
                    nullArgs,
                    "CQS Qf") {
                        @Override
                        public Object getValueFrom(ColorSpaceDescriptor target) {
                            Object o = super.getValueFrom(target);
                            String value = new String(o.toString());
                            if( o instanceof Number ) {
                                DecimalFormat format = new DecimalFormat("##0.0");
                                value = format.format(o);
                            }
                            if( target instanceof ColorQualityScale ) {
                                double cct = ((ColorQualityScale)target).getReferenceColorTemperature();
                                long tc = Math.round(cct);
                                value += " ("+tc+"K)";
                            }
                            return value;
                        }
                };
                vals.add(QfVal);
                /**<b>************ Begin Section 3 (Qp and Qd) *************</b>**/
                // Qp index (version 0 only)
                String gamut_label = "CQS Q";
                // Version 0 lists Qp before the gamut entry and labels the gamut "CQS Qd". Every
                // other version omits Qp and uses "CQS Qg".
                if( 0 == this.version ) {
                    gamut_label = gamut_label.concat("d");
                    ColorSpaceValue QpVal = new ColorSpaceValue(
                        ColorQualityScale.class,
                        ColorQualityScale.class.getMethod("getQp", nullArgs),
                        nullArgs,
                        "CQS Qp") {
                            @Override
                            public Object getValueFrom(ColorSpaceDescriptor target) {
                                Object o = super.getValueFrom(target);
                                String value = new String(o.toString());
                                if( o instanceof Number ) {
                                    DecimalFormat format = new DecimalFormat("##0.0");
                                    value = format.format(o);
                                }
                                if( target instanceof ColorQualityScale ) {
                                    double cct = ((ColorQualityScale)target).getReferenceColorTemperature();
                                    long tc = Math.round(cct);
                                    value += " ("+tc+"K)";
                                }
                                return value;
                            }
                    };
                    vals.add(QpVal);
                } else { gamut_label = gamut_label.concat("g"); }
                // Gamut index (Qd for version 0, Qg otherwise)
                ColorSpaceValue Qd = new ColorSpaceValue(
                    ColorQualityScale.class,
                    ColorQualityScale.class.getMethod("getQd", nullArgs),
                    nullArgs,
                    gamut_label) {
                        @Override
                        public Object getValueFrom(ColorSpaceDescriptor target) {
                            Object o = super.getValueFrom(target);
                            String value = new String(o.toString());
                            if( o instanceof Number ) {
                                DecimalFormat format = new DecimalFormat("##0.0");
                                value = format.format(o);
                            }
                            if( target instanceof ColorQualityScale ) {
                                double cct = ((ColorQualityScale)target).getReferenceColorTemperature();
                                long tc = Math.round(cct);
                                value += " ("+tc+"K)";
                            }
                            return value;
                        }
                };
                vals.add(Qd);
                /**<b>************ Begin Section 4 (Qi) *************</b>**/
                // All 15 CQS Color Rendering Index Value Items
                for( int i=1;i<=15;i++ ) {
                    String criText = "CQS R"+myForm.format(i);
                    ColorSpaceValue specialCQS = new ColorSpaceValue(
                            ColorQualityScale.class,
                            ColorQualityScale.class.getMethod("getSpecialCQS", new Class[] { int.class }),
                            new Object[] { new Integer(i) },
                            criText ) {
                                @Override
                                public Object getValueFrom(ColorSpaceDescriptor target) {
                                    Object o = super.getValueFrom(target);
                                    String value = new String(o.toString());
                                    if( o instanceof Number ) {
                                        DecimalFormat format = new DecimalFormat("##0.0");
                                        value = format.format(o);
                                    }
                                    if( target instanceof ColorQualityScale ) {
                                        double cct = ((ColorQualityScale)target).getReferenceColorTemperature();
                                        long tc = Math.round(cct);
                                        value += " ("+tc+"K)";
                                    }
                                    return value;
                                }
                    };
                    vals.add(specialCQS);
                }
                // The list order is Qa, Qf, then Qp when present, then the gamut index, then R01
                // through R15.
                retval = (ColorSpaceValue[])vals.toArray(new ColorSpaceValue[0]);
            }
            catch( NoSuchMethodException ex ) {
                    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
                    return new ColorSpaceValue[0];
            }
            return retval;
        }
        catch (NullPointerException ex) { 
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER); 
            return new ColorSpaceValue[0];
        }
        catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return new ColorSpaceValue[0];
        }
    }
    
    // INNER CLASS ********************************************************
    /**
     * Class to hold CIE LAB values.
     */
    private class CQSLAB {
        public CQSLAB() { }
	/**
	 * Constructor takes x/y/Y of a white point and a sample and from them
	 * generates the CIE 1976 LAB values for that sample.
	 */
	public CQSLAB( double xw, double yw, double Yw, double xi, double yi, double Yi ) {
            // These lines turn x, y, Y back into X, Y, Z. A zero yw or yi gives Infinity or NaN.
            double xRef = Yw * xw / yw;
            double yRef = Yw;
            double zRef = Yw * (1-xw-yw) / yw;
            double xSample = Yi * xi / yi;
            double ySample = Yi;
            double zSample = Yi * (1-xi-yi) / yi;			
            // Math.pow returns NaN for a negative ratio. A sample equal to the white gives L* =
            // 100 and a* = b* = 0.
            double xtemp = Math.pow((xSample/xRef),(1.0/3.0));
            double ytemp = Math.pow((ySample/yRef),(1.0/3.0));
            double ztemp = Math.pow((zSample/zRef),(1.0/3.0));
            Lstar = (116 * ytemp) - 16;
            astar = 500 * (xtemp - ytemp);
            bstar = 200 * (ytemp - ztemp);		
	}
        public double getLStar() { return Lstar; }
        private double get_aStar() { return astar; }
        private double get_bStar() { return bstar; }
	private double getChroma() { return Math.sqrt( Math.pow(astar,2) + Math.pow(bstar,2) ); }
	
	private double Lstar=0, astar=0, bstar=0;
    }
	
    /**
	 * Convenience Method returns a name of this color space for GUI purposes.
	 * @return Name of this color space - "Color Quality Scale".
	 */
    public static String getDescription() { return "Color Quality Scale"; }
    
    @Override
    public String toString() {
    	// The gamut value is labelled Qg for every version. Calling getGeneralCQS here resets the
    	// error code to 0.
    	return new String(
					"Qa*: " + this.getGeneralCQS() + ", Qp: " + this.getQp() + ", Qf: " + this.getQf() + ", Qg: " + this.getQd()
			);
    }

    public double getQp() {
        return this.Qp;
    }
    public double getQf() {
        return this.Qf;
    }
    public double getQd() {
        return this.Qd;
    }
    public Polygon getReferenceIcon() {
        return this.referenceIcon;
    }
    public Polygon getTestIcon() {
        return this.testIcon;
    }
    private double scale_factor = 0.0;
    private double scale_factor_qf = 0.0;
    private int version = 0;
    private double[] Q_i = null;
    private double Q_a = 0;
    private double Qp = 0;
    private double Qf = 0;
    private double Qd = 0;
    private double colorTemperature = 0.0;
    private Polygon referenceIcon = null;
    private Polygon testIcon = null;
    private double cctFactor = 1.0;
    private CQSColorSample[] cqsColorSamples = null;

   /**
    * Every row sums to 1.0, so XYZ (1,1,1) maps to RGB (1,1,1). MPrime_CMCCAT2000 multiplied by
    * this matrix gives the identity to the printed precision.
    */
   private static final Matrix M_CMCCAT2000 = new Matrix(new double[][] {
        { 0.7982, 0.3389, -0.1371 },
        { -0.5918, 1.5512, 0.0406 },
        { 0.0008, 0.0239, 0.9753 }
   });
    
   private static final Matrix MPrime_CMCCAT2000 = new Matrix(new double[][] {
       {1.07645,    -0.237662, 0.161212},
       {0.410964, 0.554342,    0.034694},
       {-0.010954,-0.013389,   1.024343}
   });
}
