/*
 * Fixes the limits for one continuous strobe output driven through the legacy ADC1000 protocol.
 * The period runs from 1000 to 255000 microseconds in 1000-microsecond steps, which gives 255
 * settable periods.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyContinuousStrobeProtocol_ADC1000;

public class ContinuousStrobeFeatureImpl_ADC1000USB extends ContinuousStrobeFeatureImpl {

    /**
     * These are static constants, so they are already valid when the superclass constructor calls
     * the getters below to size and seed its arrays.
     */
    protected final static int NUMBER_OF_OUTPUTS = 1;

    protected final static int PERIOD_MINIMUM_MICROS = 1000;

    protected final static int PERIOD_MAXIMUM_MICROS = 255000;

    protected final static int PERIOD_INCREMENT_MICROS = 1000;

    public ContinuousStrobeFeatureImpl_ADC1000USB(Module m, Object synchObject) {
        // The single protocol helper passed to the base classes is the ADC1000 legacy continuous
        // strobe protocol.
        super(m, synchObject, new ProtocolHelper[] { new OOILegacyContinuousStrobeProtocol_ADC1000() });
    }

    @Override
    public int getNumberOfContinuousStrobeOutputs() {
        return NUMBER_OF_OUTPUTS;
    }

    @Override
    public int getContinuousStrobePeriodIncrementMicroseconds(int output) {
        return PERIOD_INCREMENT_MICROS;
    }

    @Override
    public int getContinuousStrobePeriodMaximumMicroseconds(int output) {
        return PERIOD_MAXIMUM_MICROS;
    }

    @Override
    public int getContinuousStrobePeriodMinimumMicroseconds(int output) {
        return PERIOD_MINIMUM_MICROS;
    }
}
