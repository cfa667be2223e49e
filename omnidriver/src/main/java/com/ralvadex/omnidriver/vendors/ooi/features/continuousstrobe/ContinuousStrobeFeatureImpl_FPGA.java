/*
 * Implements the single continuous strobe output of FPGA-based devices by delegating to two
 * features built on the same Module and lock. The enable state goes through a StrobeLampFeature.
 * The subclasses that set the period write timer registers through an FPGAFeature. Period limits
 * and the timer rate are instance fields, so a subclass can adjust them in its constructor, and
 * the getters will report the new values. A bad output index raises IllegalArgumentException here
 * rather than FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;

public abstract class ContinuousStrobeFeatureImpl_FPGA extends ContinuousStrobeFeatureBase {

    /**
     * Register access used by subclasses to write the strobe timer. It is created once in the
     * constructor.
     */
    protected FPGAFeature           fpgaFeature        = null;

    /**
     * Carries the enable state of the strobe output.
     */
    protected StrobeLampFeature     strobeLampFeature  = null;

    /**
     * The default limits are 2 to 64000000 microseconds in 2-microsecond steps. The period limit
     * getters return these fields directly.
     */
    protected int                   maxDelayMicroseconds = 64000000;
    protected int                   minDelayMicroseconds = 2;
    protected int                   delayIncrementMicroseconds = 2;	// set min/max/increment limits by derived class
    /**
     * This is a double, so conversions between counts and microseconds keep their fractions. For
     * example, 100 counts give about 2.0833 microseconds.
     */
    protected double                countsPerMicroseconds = 48;		// timer counts per microsecond

    protected static final int      NUMBER_OF_CONTINUOUS_STROBE_OUTPUTS = 1;
    
    public ContinuousStrobeFeatureImpl_FPGA(Module m, Object synchObject) {

        // No protocol helpers are passed to the base. Device access goes through the two features
        // created below, and the strobe lamp feature gets its own OOIStrobeLampProtocol helper.
        super(m, synchObject, null);

        synchronized (synchObject) {

            fpgaFeature = new FPGAFeatureImpl(m, synchObject);

            strobeLampFeature = new StrobeLampFeatureImpl(m, synchObject,
                                                          new ProtocolHelper[] { new OOIStrobeLampProtocol() });

        }
    }

    @Override
    public int getNumberOfContinuousStrobeOutputs() {
        return NUMBER_OF_CONTINUOUS_STROBE_OUTPUTS;
    }

    @Override
    public boolean getContinuousStrobeEnable(Protocol p, Bus b, int output) throws FeatureException {
        if ((output < 0) || (output >= getNumberOfContinuousStrobeOutputs())) {
            throw new IllegalArgumentException("Invalid continuous strobe output index: " + output);
        }
        // Every continuous strobe output maps to strobe lamp index 0. This works because the check
        // above allows only output 0.
        return strobeLampFeature.getStrobeEnable(0);
    }

    @Override
    public void setContinuousStrobeEnable(Protocol p, Bus b, int output, boolean enable) throws FeatureException {
        if ((output < 0) || (output >= getNumberOfContinuousStrobeOutputs())) {
            throw new IllegalArgumentException("Invalid continuous strobe output index: " + output);
        }
        // Enabling is delegated entirely to the strobe lamp feature, including the use of the
        // caller's protocol and bus.
        strobeLampFeature.setStrobeEnable(p, b, 0, enable);
    }
    
    @Override
    public int getContinuousStrobePeriodIncrementMicroseconds(int output) {
        
        if ((output < 0) || (output >= getNumberOfContinuousStrobeOutputs())) {
            throw new IllegalArgumentException("Invalid continuous strobe output index: " + output);
        }
        return delayIncrementMicroseconds;
    }
    
    @Override
    public int getContinuousStrobePeriodMaximumMicroseconds(int output) {
        if ((output < 0) || (output >= getNumberOfContinuousStrobeOutputs())) {
            throw new IllegalArgumentException("Invalid continuous strobe output index: " + output);
        }
        return maxDelayMicroseconds;
    }

    @Override
    public int getContinuousStrobePeriodMinimumMicroseconds(int output) {
        if ((output < 0) || (output >= getNumberOfContinuousStrobeOutputs())) {
            throw new IllegalArgumentException("Invalid continuous strobe output index: " + output);
        }
        return minDelayMicroseconds;
    }

    /**
     * Divides in floating point. For example, 96 counts at 48 counts per microsecond give 2.0
     * microseconds.
     */
    protected double continuousStrobeCountsToMicroseconds(int counts) {
        return (counts / countsPerMicroseconds);
    }


}
