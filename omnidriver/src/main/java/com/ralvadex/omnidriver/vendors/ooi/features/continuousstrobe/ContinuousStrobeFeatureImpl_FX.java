/*
 * Adds pulse-width control on top of the continuous strobe behaviour it inherits. A width is sent
 * through the ContinuousStrobeProtocolInterface looked up for the given Protocol and then cached
 * per output. The width setter checks the index, looks up the protocol, and sends the value over
 * the Bus while holding synchObject, and only then records the value. The width getter returns the
 * cached value. hasPulseWidth reports true, so callers know the width methods work here.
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

import java.util.logging.Level;
import java.util.logging.Logger;

// THREAD_SAFE: Synchronized on synchObject
public final class ContinuousStrobeFeatureImpl_FX extends ContinuousStrobeFeatureImpl_STS {

    /**
     * Last width per output in microseconds. It starts at 50 for each output.
     */
    protected int[] lastWidths;
    
    public ContinuousStrobeFeatureImpl_FX(Module m, Object synchObject, 
                                              ProtocolHelper[] protoHelpers) {
        super(m, synchObject, protoHelpers);
        // This count is fixed by the time this runs, because the superclass constructor has
        // already finished.
        int outputCount = getNumberOfContinuousStrobeOutputs();
        lastWidths = new int[outputCount];
        for (int i = 0; i < outputCount; i++) {
            try {
                // This reads back this class's own getter. Since the array was just allocated,
                // each read returns 0.
                lastWidths[i] = getContinuousStrobeWidth(i);
                // fall back to a default width when none is stored
                if(lastWidths[i] == 0){
                    // Because every entry read above is 0, every output starts here at 50
                    // microseconds. No device query is made.
                    lastWidths[i] = 50;   // 50 microsecond default width
                }
            } catch (FeatureException ex) {
                // A FeatureException could come only from a bad index. That cannot happen here,
                // because i stays below the same count the getter checks against. If it did, it
                // would be logged and construction would continue.
                Logger.getLogger(ContinuousStrobeFeatureImpl_FX.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }
    
    @Override
    public void setContinuousStrobeWidth(Protocol p, Bus b, int output, int widthMicros) throws FeatureException {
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
                continuousStrobeProtocolInterface.setContinuousStrobeWidth(b, output, widthMicros);
            }
            catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
            // The cache changes only after the protocol accepts the width. A ProtocolException
            // leaves the old width in place.
            lastWidths[output] = widthMicros;
        }
    }

    @Override
    public int getContinuousStrobeWidth(int output) throws FeatureException {

        if ((output < 0) || (output >= getNumberOfContinuousStrobeOutputs())) {
            throw new FeatureException("Invalid continuous strobe index: " + output);
        }

        // Returns the cached width without locking and without asking the device.
        return lastWidths[output];
    }
    
    
    @Override
    public boolean hasPulseWidth(int output){
        // Returns true for every output, including indexes the width methods would reject.
        return true;
    }
}
