/*
 * Drives continuous strobe outputs through a ContinuousStrobeProtocolInterface found for the given
 * Protocol, and remembers the last value written to each output. Each setter checks the index,
 * looks up the protocol implementation, and sends the value over the Bus while holding
 * synchObject. Only then does it record the value. The getters check the index and return the
 * recorded value without contacting the device. They therefore report what this object last wrote
 * successfully, not state read back from the hardware.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ContinuousStrobeProtocolInterface;

// THREAD_SAFE: Synchronized on synchObject

public abstract class ContinuousStrobeFeatureImpl extends ContinuousStrobeFeatureBase {

    /**
     * Last period accepted per output, indexed by output number. It is seeded with each output's
     * minimum, so the getter has a value before any period is set.
     */
    protected int[]             lastPeriods;
    /**
     * Last enable state written per output. Entries stay false, the Java default, until a call to
     * setContinuousStrobeEnable succeeds.
     */
    protected boolean[]         lastEnables;

    public ContinuousStrobeFeatureImpl(Module m, Object synchObject, ProtocolHelper[] protoHelpers) {
        super(m, synchObject, protoHelpers);
        // This calls the subclass override before the subclass's own instance fields are set. The
        // count and the minimum must therefore come from constants or static data, as in the
        // ADC1000USB subclass.
        int outputCount = getNumberOfContinuousStrobeOutputs();
        lastPeriods = new int[outputCount];
        lastEnables = new boolean[outputCount];
        for (int i = 0; i < outputCount; i++) {
            lastPeriods[i] = getContinuousStrobePeriodMinimumMicroseconds(i);
        }
    }

    @Override
    public void setContinuousStrobeEnable(Protocol p, Bus b, int output, boolean enable) throws FeatureException {
        synchronized (synchObject) {

            // The index is checked before any protocol lookup, so a bad index fails without
            // touching the device or the cache.
            if ((output < 0) || (output >= getNumberOfContinuousStrobeOutputs())) {
                throw new FeatureException("Invalid continuous strobe index: " + output);
            }

            ContinuousStrobeProtocolInterface continuousStrobeProtocolInterface = null;
            try {
                // A missing protocol implementation is rethrown with a fixed message. The original
                // exception's message is dropped.
                continuousStrobeProtocolInterface = lookupProtocolImpl(p, ContinuousStrobeProtocolInterface.class);
            }
            catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
            }

            try {
                continuousStrobeProtocolInterface.setContinuousStrobeEnable(b, output, enable);
            }
            catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
            // The cache changes only after the protocol call returns. A ProtocolException leaves
            // the previous value in place.
            lastEnables[output] = enable;
        }
    }

    @Override
    public void setContinuousStrobePeriodMicroseconds(Protocol p, Bus b, int output, int periodMicros) throws FeatureException {
        synchronized (synchObject) {

            if ((output < 0) || (output >= getNumberOfContinuousStrobeOutputs())) {
                throw new FeatureException("Invalid single strobe index: " + output);
            }

            ContinuousStrobeProtocolInterface continuousStrobeProtocolInterface = null;
            try {
                continuousStrobeProtocolInterface = lookupProtocolImpl(p, ContinuousStrobeProtocolInterface.class);
            }
            catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control continuous strobe");
            }

            try {
                continuousStrobeProtocolInterface.setContinuousStrobePeriodMicroseconds(b, output, periodMicros);
            }
            catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
            // The requested value is stored as given. No check against the minimum, maximum or
            // increment is made here.
            lastPeriods[output] = periodMicros;
        }
    }


    @Override
    public int getContinuousStrobePeriodMicroseconds(int output) throws FeatureException {

        if ((output < 0) || (output >= getNumberOfContinuousStrobeOutputs())) {
            throw new FeatureException("Invalid continuous strobe index: " + output);
        }

        // This read does not take synchObject, and it does not ask the device.
        return lastPeriods[output];
    }


    @Override
    public boolean getContinuousStrobeEnable(Protocol p, Bus b, int output) throws FeatureException {

        if ((output < 0) || (output >= getNumberOfContinuousStrobeOutputs())) {
            throw new FeatureException("Invalid continuous strobe index: " + output);
        }

        return lastEnables[output];
    }

}
