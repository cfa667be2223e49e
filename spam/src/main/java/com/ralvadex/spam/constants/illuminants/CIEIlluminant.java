package com.ralvadex.spam.constants.illuminants;

/**
 * Pairs a wavelength grid with its amplitudes by index: values[i] is the amplitude at
 * wavelengths[i]. Nothing checks that the two lengths match.
 */
public class CIEIlluminant {
    /**
     * The default constructor
     */
    public CIEIlluminant() {
        // Empty arrays instead of null, so a default instance reports length 0 instead of
        // throwing.
        wavelengths = new double[0];
        values = new double[0];
        shortDescription = "";
        longDescription = "";
    }

    /**
     * Constructor 1
     * @param wavelengths double[], the wavelengths of the illuminant
     * @param values double[], the amplitudes at each wavelength
     * @param shortDescription String, short description of the illuminant
     * @param longDescription String, long description of the illuminant
     */
    public CIEIlluminant(double[] wavelengths, double[] values, String
                         shortDescription, String longDescription) {
        this.wavelengths = wavelengths;
        this.values = values;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
    }

    /**
     * Returns the stored array itself, not a copy. Subclasses pass their static tables, so writing
     * into it alters them for every instance.
     */
    public double[] getWavelengths() {
        return wavelengths;
    }

    public double[] getValues() {
        return values;
    }
    
    /**
     * Returns short description of the illuminant
     * @return String
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Returns long description of the illuminant
     * @return String
     */
    public String getLongDescription() {
        return longDescription;
    }
    
    /**
     * Returns short description of the illuminant
     * @return String
     */
    @Override
    public String toString() {
        return getShortDescription();
    }
    
    protected double[] wavelengths = null;
    protected double[] values = null;
    protected String shortDescription = "";
    protected String longDescription = "";
}
