/*
 * Narrows the general continuous strobe feature to one output with a period range of 50 to
 * 5,000,000 microseconds in 1 microsecond steps. It does so by overriding the output count and the
 * three range getters. Everything else, including how a period is applied to hardware, comes from
 * the parent class.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public class ContinuousStrobeFeatureImpl_STS extends ContinuousStrobeFeatureImpl {
    
    // ==========================================================================
    //  Constants
    // ==========================================================================
    protected final int STS_NUMBER_OF_CONTINUOUS_STROBE_PINS = 1;
    /**
     * Fixed limits reported for the only output; the range getters throw for any other index.
     */
    protected final int STS_CONTINUOUS_STROBE_MINIMUM_PERIOD_MICROSECONDS = 50;
    protected final int STS_CONTINUOUS_STROBE_MAXIMUM_PERIOD_MICROSECONDS = 5000000; // 5 seconds
    protected final int STS_CONTINUOUS_STROBE_INCREMENT_MICROSECONDS = 1;

    // ==========================================================================
    //  Methods
    // ==========================================================================
    /**
     *
     * @param moduleDescriptor -  {@link ModuleImpl module descriptor} used by protocol layers to determine communication parameters
     * @param synchObject - Object with exclusive access to lower layer hardware resource
     * @param protocolHelper - protocol helpers passed to the base feature
     *
     */
    public ContinuousStrobeFeatureImpl_STS(Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolHelper) {
        // Protocol helpers are handed unchanged to the parent, which performs all hardware access.
        super(moduleDescriptor, synchObject, protocolHelper);
    }

    /**
     * @see ContinuousStrobeFeatureBase#getNumberOfContinuousStrobeOutputs
     */
    public int getNumberOfContinuousStrobeOutputs() {
        return STS_NUMBER_OF_CONTINUOUS_STROBE_PINS;
    }

    /**
     * @see ContinuousStrobeFeatureBase#getContinuousStrobePeriodIncrementMicroseconds
     */
    public int getContinuousStrobePeriodIncrementMicroseconds(int index) {
        // Valid indices run from 0 to getNumberOfContinuousStrobeOutputs() minus one, so only 0
        // passes. Because the check calls that overridable getter, a subclass that changes the
        // count also widens the check.
        if (index >= 0 && index < getNumberOfContinuousStrobeOutputs()) {
            return STS_CONTINUOUS_STROBE_INCREMENT_MICROSECONDS;
        }
        throw new IllegalArgumentException("Invalid continuous strobe index: " + index);
    }

    /**
     * @see ContinuousStrobeFeatureBase#getContinuousStrobePeriodMaximumMicroseconds
     */
    public int getContinuousStrobePeriodMaximumMicroseconds(int index) {
        // Same index rule as the increment getter; any index outside it, negative ones included,
        // raises IllegalArgumentException.
        if (index >= 0 && index < getNumberOfContinuousStrobeOutputs()) {
            return STS_CONTINUOUS_STROBE_MAXIMUM_PERIOD_MICROSECONDS;
        }
        throw new IllegalArgumentException("Invalid continuous strobe index: " + index);
    }

    /**
     * @see ContinuousStrobeFeatureBase#getContinuousStrobePeriodMinimumMicroseconds
     */
    public int getContinuousStrobePeriodMinimumMicroseconds(int index) {
    	// The 50 microsecond minimum is reported for index 0 only.
    	if (index >= 0 && index < getNumberOfContinuousStrobeOutputs()) {
    		return STS_CONTINUOUS_STROBE_MINIMUM_PERIOD_MICROSECONDS;
    	}
        throw new IllegalArgumentException("Invalid continuous strobe index: " + index);
    }

}
