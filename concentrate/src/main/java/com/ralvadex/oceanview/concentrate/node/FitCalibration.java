/*
 * Holds calibration samples as concentration–absorbance pairs together with a polynomial fit of
 * absorbance against concentration. Adding or removing a sample, or changing the order or
 * intercept setting, runs stateChanged. stateChanged refits only when there are enough points and
 * then posts this object on an EventBus with which the constructor registered the
 * CalibrationPanel. Coefficients, R-squared and residuals are cached in fields and read back
 * through getters; isValid reports whether coefficients exist.
 */
package com.ralvadex.oceanview.concentrate.node;

import com.google.common.eventbus.EventBus;
import com.ralvadex.oceanview.concentrate.wizard.CalibrationPanel;
import com.ralvadex.spam.numericalmethods.LinearRegression;

import java.util.ArrayList;
import java.util.List;

public class FitCalibration {

    public FitCalibration(CalibrationPanel panel) {
        bus = new EventBus(BUS_IDENTIFIER);
        bus.register(panel);
    }

    public String getCompoundName() {
        return compoundName;
    }

    public void setCompoundName(String compoundName) {
        this.compoundName = compoundName;
    }

    public String getCompoundUnits() {
        return compoundUnits;
    }

    public void setCompoundUnits(String compoundUnits) {
        this.compoundUnits = compoundUnits;
    }

    protected Sample getSample(int index) {
        return samples.get(index);
    }

    public int getNumberOfSamples() {
        return samples.size();
    }

    public double getSampleConcentration(int index) {
        return getSample(index).getConcentration();
    }

    public double getSampleAbsorbance(int index) {
        return getSample(index).getAbsorbance();
    }

    public double getResidual(int index) {
        return getSample(index).getResidual();
    }

    public double[] getSampleConcentrations() {
        double[] allConc = new double[samples.size()];
        for (int i = 0; i < allConc.length; i++)
            allConc[i] = getSampleConcentration(i);
        return allConc;
    }

    public double[] getSampleAbsorbances() {
        double[] allAbs = new double[samples.size()];
        for (int i = 0; i < allAbs.length; i++)
            allAbs[i] = getSampleAbsorbance(i);
        return allAbs;
    }

    public double[] getSampleResiduals() {
        double[] allRes = new double[samples.size()];
        for (int i = 0; i < allRes.length; i++)
            allRes[i] = getResidual(i);
        return allRes;
    }

    /**
     * Concentration is x and absorbance is y. With a zero intercept, the explicit powers 1..order
     * are passed and the constant term is left out, so order 2 gives {1, 2}. Otherwise the full
     * polynomial of that order is fitted.
     */
    protected void updateCoefficients() {
        double[] y = getSampleAbsorbances();
        double[] x = getSampleConcentrations();
        if (interceptZero) {
            Integer[] orders = new Integer[order];
            for (int i = 0; i < orders.length; i++) {
                orders[i] = i + 1;
            }
            coefficients = regress.computeLinearRegression(orders, x, y);
        } else {
            coefficients = regress.computeLinearRegression(order, x, y);
        }
        
        // If the residual or R-squared routine rejects the data, residuals are cleared and
        // R-squared is set to zero. The coefficients are kept, so isValid can still return true.
        try {
            residuals = regress.computeResiduals(x, y, coefficients);
            int index=0;
            // Residuals are assigned in sample order; any samples beyond the residual array keep
            // their previous residual.
            for (Sample s : samples) {
                if (index < residuals.length) 
                    s.setResidual(residuals[index++]);
            }
            RSquared = regress.computeRSquared(x, y, coefficients);
        } catch (IllegalArgumentException e) {
            residuals = null;
            RSquared = 0.0;         // bad set of data points passed into residual / squared routines
        }
    }
    
    public void addSample(double concentration, double absorbance) {
        sample = new Sample(concentration,absorbance);
        samples.add(sample);
        stateChanged();
    }

    public void removeSample(int index) {
        samples.remove(index);
        stateChanged();
    }

    protected void stateChanged() {
        // A forced zero intercept counts as one extra point. Order 2 with a zero intercept fits
        // from 2 samples (2+1 > 2), while a free intercept needs 3. In either case the bus is
        // notified afterwards.
        int offset = interceptZero ? 1 : 0;
        if (samples.size() + offset > order) {
            updateCoefficients();
        } else {
            coefficients = null;
            RSquared = 0.0;
            residuals = null;
        }
        getBus().post(this);
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
        stateChanged();
    }

    public boolean isInterceptZero() {
        return interceptZero;
    }

    public void setInterceptZero(boolean isInterceptZero) {
        this.interceptZero = isInterceptZero;
        stateChanged();
    }

    public EventBus getBus() {
        return bus;
    }

    public boolean isValid() {
        return null != coefficients;
    }

    public double[] getCoefficients() {
        return coefficients;
    }

    public double getRSquared() {
        return RSquared;
    }

    /**
     * Replaces the list without refitting or posting, so the old coefficients, R-squared and
     * residuals remain until the next change.
     */
    public void clearSamples() {
        samples = new ArrayList<Sample>();
    }

    /** Linear regression routines used to fit the calibration curve. */
    protected LinearRegression regress = new LinearRegression();

    protected List<Sample> samples = new ArrayList<Sample>();

    private EventBus bus;

    protected double[] coefficients = null;

    private int order = 2;

    private boolean interceptZero = true;

    protected double RSquared = 0.0;

    protected double[] residuals = null;

    /**
     * Holds the most recently added sample.
     */
    protected Sample sample;

    protected String compoundName = new String();

    protected String compoundUnits = new String();

    private static final String BUS_IDENTIFIER = "concentrate-bus";
    
}
