package com.ralvadex.spam.numericalmethods;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 *  This class maintains a time history (vector samples) from which
 *  multi-order time derivatives may be estimated.  The samples are
 *  exclusively time varying vectors.  The samples must be inserted (via
 *  accumulateVector) at periodic intervals.  The number of samples
 *  required to estimate an n-th order derivative is n+1.
 */

public class TimeDerivativeModel extends SPAMClass {
	
    /**
     * The order of derivative to provide: 1=velocity, 2=acceleration;
     * etc.
     */
    private final int derivativeOrder;
    
    /**
     * 2-d array containing (derivativeOrder+1) samples of the vector
     * timeseries.
     */
    private final double[][] samples;
    
    /**
     * Length of a sample vector.
     */
    private final int vectorLength;
    
    /**
     * The number of sample vectors that have been seen by this object,
     * capped at the number of samples kept.
     */
    private int observations = 0;
    
    /**
     * Instantiates a model for the estimation of multi-order time
     * derivatives.  Once instantiated, the computeDerivative method may
     * be called to compute specific time derivatives.  This model
     * supports accumulateVector for the cumulation of more than the
     * required number of samples (by dropping unused samples).  Duration
     * between samples is not monitored here; users should understand that
     * sampling intervals shouldn't vary too much or results will be
     * erratic.
     *
     * @param   vectorLength       the number of elements in the model
     *                             timeseries.
     * @param   derivativeRate     the order of the derivative to
     *                             calculate.
     */
    public TimeDerivativeModel(int derivativeRate, int vectorLength) {
        // A negative order leaves zero-sized storage, so accumulateVector and computeDerivative
        // then end with code 5. vectorLength is not checked.
        if (derivativeRate<0) {
        	setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT,"Invalid Argument (Derivative Order Must Be Positive)");
        	this.derivativeOrder = 0;
        	this.vectorLength = 0;
        	this.samples = new double[0][0];
        	return;
        }
    	this.derivativeOrder = derivativeRate;
        this.vectorLength = vectorLength;
        // An order-k derivative needs k+1 samples. Order 0 keeps one sample and returns the latest
        // stored array itself.
        this.samples = new double[this.derivativeOrder+1][this.vectorLength];
    }
    
    /**
     * Returns the derivative order that this model must compute.
     */
    public int getDerivativeOrder() {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	return derivativeOrder;
        } catch (Exception ex) {
        	setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
        	return -1;
        }
    }
    
    /**
     * Inserts one model timeseries sample at the front of the samples[]
     * array, shifting older samples back and dropping the oldest.
     *
     * @param vector the model vector to accumulate.
     */
    public void accumulateVector(double[] vector) {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// Only references move: the newest sample sits at index 0 and the oldest is dropped.
        	// The caller's array is stored rather than copied, so modifying it later changes the
        	// history. Its length is not checked here.
        	for (int i=samples.length-1; i>0; i--)
        	    samples[i] = samples[i-1];
        	samples[0]=vector;
        	// The count is capped at samples.length, so once the history is full, each new sample
        	// keeps the model ready.
        	if (observations<samples.length)
        	    observations++;
        } catch (NullPointerException ex) {
        	setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        } catch (ArrayIndexOutOfBoundsException ex) {
        	setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
        } catch (Exception ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
        }
    }
    
    /**
     * Computes time derivative of one model timeseries.
     *
     * @param Dt the timespan interval between each successive samples
     * @return the estimated derivative vector of the configured order.
     */
    public double[] computeDerivative(double Dt) {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// Until order+1 samples have arrived, an empty array is returned with code 1.
        	if (observations<samples.length) {
        		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"Cannot Compute Derivative (Not Enough Samples)");
        		return new double[0];
        	}
        	double[][] derivatives = samples;
        	// Each pass lowers the order by one. Take order 2 with samples 9, 4, 1 (newest first)
        	// and Dt=1: the first pass gives 5, 3 and the second gives 2, which is
        	// (s0-2*s1+s2)/Dt².
        	while (derivatives.length>1)
        	    derivatives = reduceDerivative(derivatives,Dt);
        	return derivatives[0];
        } catch (NullPointerException ex) {
        	setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        	return new double[0];
        } catch (ArrayIndexOutOfBoundsException ex) {
        	setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
        	return new double[0];
        } catch (Exception ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    		return new double[0];
        }
    }
    
    /**
     * Pairwise difference (de/dx=(1st-2nd)/delta_x) position vectors to
     * extract (create an array one smaller in length but with same width
     * containing one order-less derivative).
     *
     * @param array the vector to filter
     * @param Dt    the timespan interval between each successive samples
     * @return a one order-less derivative array.
     */
    private double[][] reduceDerivative(double[][] array, double Dt) {
        // The width comes from vectorLength, but the loop uses the first row's length. A newest
        // sample longer than vectorLength ends in code 5, and a shorter one leaves trailing zeros.
        double[][] retval = new double[array.length-1][this.vectorLength];
        for (int x=0; x<(array.length-1); x++) {
            for (int i=0; i<array[0].length; i++) {
                // The newer value minus the older one means values rising over time give a
                // positive rate. A Dt of 0 gives infinities or NaN, not an exception.
                retval[x][i] = (array[x][i]-array[x+1][i])/Dt;
            }
        }
        return retval;
    }
    
}
