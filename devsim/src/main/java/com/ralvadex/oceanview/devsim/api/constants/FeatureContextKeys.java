/*
 * Holds the string keys under which simulated features store and look up their settings, grouped
 * by feature: Gaussian, blackbody and daylight light sources, readout noise, baseline, tcs,
 * digitization and shutter. Each key's text equals its field name except where noted below.
 */
package com.ralvadex.oceanview.devsim.api.constants;

/**
 * A class used to define string constants to be used as keys for feature
 * state (in Feature implementations)
 */
public class FeatureContextKeys 
{
 
    /**
     * Each of the three light sources has its own enabled and intensity keys alongside its shape
     * parameters (center wavelength and width, or temperature).
     */
    public static final String gaussianCenterWavelength = 
            "gaussianCenterWavelength";
    
    public static final String gaussianWidth = 
            "gaussianWidth";
            
    public static final String gaussianEnabled = 
            "gaussianEnabled";
 
    public static final String gaussianIntensity = 
            "gaussianIntensity";
    
    public static final String blackbodyTemperature = 
            "blackbodyTemperature";
    
    public static final String blackbodyEnabled = 
            "blackbodyEnabled";
 
    public static final String blackbodyIntensity = 
            "blackbodyIntensity";
    
    public static final String daylightTemperature = 
            "daylightTemperature";
    
    public static final String daylightEnabled = 
            "daylightEnabled";
 
    public static final String daylightIntensity = 
            "daylightIntensity";
            
    public static final String readoutNoiseDynamicRange =
            "readoutNoiseDynamicRange";
   
    public static final String readoutNoiseEnabled =
            "readoutNoiseEnabled";
   
    /**
     * The stored key is "baselineOffset", not the field name, so any code using the literal string
     * must use that text.
     */
    public static final String baselineOffsetFraction =
            "baselineOffset";
   
    public static final String baselineEnabled =
            "baselineEnabled";
   
    public static final String tcsEnabled =
            "tcsEnabled";
            
    public static final String tcsIndex =
            "tcsIndex";
    
    public static final String digitizationMinIntensity =
            "digitizationMinIntensity";
    
    public static final String digitizationMaxIntensity =
            "digitizationMaxIntensity";
    
    public static final String digitizationResolutionBits =
            "digitizationResolutionBits";
    
    public static final String shutterOpened =
            "shutterOpened";
}
