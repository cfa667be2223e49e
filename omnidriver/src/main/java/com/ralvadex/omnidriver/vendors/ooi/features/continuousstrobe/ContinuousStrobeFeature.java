/*
 * Declares what a continuous strobe feature offers for each output index: the period limits and
 * step, the current period, the enable state and the pulse width. Only the enable methods and the
 * setters take a Protocol and a Bus. The period limit getters, the period getter and the width
 * getter take just an output index. Pulse width is optional, and hasPulseWidth tells callers
 * whether an implementation supports it.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface ContinuousStrobeFeature extends Feature, FeatureInterfaceProvider {

    public int getNumberOfContinuousStrobeOutputs();

    public int getContinuousStrobePeriodIncrementMicroseconds(int output);

    public int getContinuousStrobePeriodMaximumMicroseconds(int output);

    public int getContinuousStrobePeriodMinimumMicroseconds(int output);

    public int getContinuousStrobePeriodMicroseconds(int output) throws FeatureException;

    public boolean getContinuousStrobeEnable(Protocol p, Bus b, int output) throws FeatureException;

    public void setContinuousStrobeEnable(Protocol p, Bus b, int output, boolean enable) throws FeatureException;

    public void setContinuousStrobePeriodMicroseconds(Protocol p, Bus b, int output, int periodMicros)
                                                                                                throws FeatureException;
    
    public int getContinuousStrobeWidth(int output) throws FeatureException;
    
    public void setContinuousStrobeWidth(Protocol p, Bus b, int output, 
                                             int widthMicros) throws FeatureException;
    
    /**
     * Returns false for every output by default. Implementations that support the width methods
     * override it.
     */
    default public boolean hasPulseWidth(int output){
        return false;
    }
}
