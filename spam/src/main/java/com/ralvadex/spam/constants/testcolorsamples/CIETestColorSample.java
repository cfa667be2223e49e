package com.ralvadex.spam.constants.testcolorsamples;

/**
 * One CIE test colour sample: its number (1 to 15), its name and its spectral radiance factor.
 * values[i] belongs to wavelengths[i]. The arrays are kept by reference, not copied.
 */
public class CIETestColorSample {

    public CIETestColorSample(int number, String name, double[] wavelengths, double[] values) {
        this.number = number;
        this.name = name;
        this.wavelengths = wavelengths;
        this.values = values;
    }

    public int getNumber() {
        return number;
    }

    public double[] getWavelengths() {
        return wavelengths;
    }

    public double[] getValues() {
        return values;
    }

    @Override
    public String toString() {
        return name;
    }

    private int number = 0;
    private String name = "";
    private double[] wavelengths = null;
    private double[] values = null;
}
