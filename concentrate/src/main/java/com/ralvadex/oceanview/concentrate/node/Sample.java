/*
 * Holds one calibration point: a concentration and absorbance fixed at construction, plus a
 * residual that each fit overwrites. All three values are zero when the no-argument constructor is
 * used.
 */
package com.ralvadex.oceanview.concentrate.node;

public class Sample {

    public Sample() {
    }

    public Sample(double conc, double abs) {
        concentration = conc;
        absorbance = abs;
    }

    public double getAbsorbance() {
        return absorbance;
    }

    public double getConcentration() {
        return concentration;
    }
    
    public void setResidual(double value) {
        residual=value;
    }
    
    public double getResidual() {
        return residual;
    }
    
    private double concentration = 0;

    private double absorbance = 0;

    private double residual = 0;    
}
