/*
 * Drives the single continuous strobe output of a Jaz by handing work to two inner features that
 * share this object's module descriptor and lock. The enable state goes to a strobe lamp feature.
 * The period is converted from microseconds to clock counts and written as four bytes to a
 * mainboard slot. The constructor replaces the default range and count rate with Jaz values, so
 * every getter reports those. The period getter returns the last value successfully written
 * through this object, not a value read back from the device.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.mainboard.MainboardSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.mainboard.MainboardSlotFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyMainboardProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class ContinuousStrobeFeatureImpl_Jaz extends ContinuousStrobeFeatureBase {
    
    // ==========================================================================
    //  Constants
    // ==========================================================================
    protected static final int NUMBER_OF_CONTINUOUS_STROBE_OUTPUTS = 1;
    
    // ==========================================================================
    //  Properties
    // ==========================================================================
    protected MainboardSlotFeature mainboardSlotFeature = null;
    protected StrobeLampFeature strobeLampFeature = null;
    // ==========================================================================
    //  Data
    // ==========================================================================
    protected int delay = 0;
    
    
    /**
     * These defaults are overwritten in the constructor body, which runs after field initializers,
     * so a Jaz instance reports 0 to 357913941 microseconds in steps of 1.
     */
    protected int MAX_DELAY_MICROSECONDS = 64000000;
    protected int MIN_DELAY_MICROSECONDS = 1;
    protected int DELAY_INCREMENT_MICROSECONDS = 1;
    
    /**
     * Clock counts per microsecond used to convert a requested period; the Jaz constructor
     * replaces the default 48 with 12.
     */
    protected double countsPerMicroseconds = 48;

    // ==========================================================================
    //  Methods
    // ==========================================================================
    public ContinuousStrobeFeatureImpl_Jaz(Module moduleDescriptor, Object synchObject) {
        // No protocol helpers are passed up, because this feature reaches hardware only through
        // the two inner features created below.
        super(moduleDescriptor, synchObject, null);
        // The inner features receive the same synchObject, so their hardware calls and this setup
        // share one lock.
        synchronized (synchObject) {
            
            /* This feature generates information for the following protocol layers. */
            mainboardSlotFeature = new MainboardSlotFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{ new OOILegacyMainboardProtocol() });
            strobeLampFeature = new StrobeLampFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{ new OOIStrobeLampProtocol() });
            
            /* Set Jaz specific attributes. */
            MAX_DELAY_MICROSECONDS = 357913941;
            MIN_DELAY_MICROSECONDS = 0;
            countsPerMicroseconds = 4.0 * 3.0;
            // The cached period starts at the minimum, so the getter reports 0 until a period has
            // been set.
            delay = MIN_DELAY_MICROSECONDS;
        }
    }

    /**
     * @see ContinuousStrobeFeatureBase#getNumberOfContinuousStrobeOutputs
     */
    public int getNumberOfContinuousStrobeOutputs() {
        return NUMBER_OF_CONTINUOUS_STROBE_OUTPUTS;
    }

    @Override
    public int getContinuousStrobePeriodMicroseconds(int output) throws FeatureException {
        /* Validate input. */
        if (output < 0 || output >= getNumberOfContinuousStrobeOutputs()) {
            throw new IllegalArgumentException("Invalid continuous strobe output index: " + output);
        }
        /* PERFORM OPERATION. */
        /* Return the current value. */
        return delay;
    }

    /**
     * The enable state is read from strobe lamp index 0 without using protocol or bus. Output must
     * be 0 because only one output exists.
     */
    @Override
    public boolean getContinuousStrobeEnable(Protocol protocol, Bus bus, int output) throws FeatureException {
        /* Validate input. */
        if (output < 0 || output >= getNumberOfContinuousStrobeOutputs()) {
            throw new IllegalArgumentException("Invalid continuous strobe output index: " + output);
        }
        /* PERFORM OPERATION. */
        /* Forward the call to the existing feature. */
        return strobeLampFeature.getStrobeEnable(0);
    }

    /**
     * Enabling forwards protocol and bus to strobe lamp index 0.
     */
    @Override
    public void setContinuousStrobeEnable(Protocol protocol, Bus bus, int output, boolean enable) throws FeatureException {
        /* Validate input. */
        if (output < 0 || output >= getNumberOfContinuousStrobeOutputs()) {
            throw new IllegalArgumentException("Invalid continuous strobe output index: " + output);
        }
        /* PERFORM OPERATION. */
        /* Forward the call to the existing feature. */
        strobeLampFeature.setStrobeEnable(protocol, bus, 0, enable);
    }

    /**
     * Unlike the other methods, a bad index raises FeatureException rather than
     * IllegalArgumentException, and only 0 is accepted. delay is updated only after
     * writeMainboardSlot returns, so a failed write leaves the cached period unchanged.
     */
    @Override
    public void setContinuousStrobePeriodMicroseconds(Protocol protocol, Bus bus, int index, int delayMicros) throws FeatureException {
        
        /* Limit input to valid value. */
        if (0 != index) {
            throw new FeatureException("Invalid continuous strobe index: " + index);
        }
        /* Convert microseconds into counts. */
        int counts = (int)(long)Math.rint(delayMicros * countsPerMicroseconds);
        
        /* PERFORM OPERATION. */

        byte[] out = new byte[4];
        // The period becomes counts by rounding delayMicros times countsPerMicroseconds; for
        // example, 1000 µs gives 12000 counts. Casting the rounded double through long before int
        // keeps its low 32 bits. The Jaz maximum of 357913941 µs gives 4294967292 counts, so it
        // keeps that bit pattern instead of being clamped to Integer.MAX_VALUE as a direct
        // double-to-int cast would. The bytes are placed in order: the high word's two bytes
        // first, then the low word's.
        out[0] = ByteRoutines.getHighByte(ByteRoutines.getHighWord(counts));
        out[1] = ByteRoutines.getLowByte(ByteRoutines.getHighWord(counts));
        out[2] = ByteRoutines.getHighByte(ByteRoutines.getLowWord(counts));
        out[3] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(counts));          
        
        /* Perform the operation. */
        mainboardSlotFeature.writeMainboardSlot(protocol, bus, 0x66, out);
    
        /* Save the value. */
        this.delay = delayMicros;
    }    
    
    /**
     * @see ContinuousStrobeFeatureBase#getContinuousStrobePeriodIncrementMicroseconds
     */
    @Override
    public int getContinuousStrobePeriodIncrementMicroseconds(int output) {
        /* Validate input. */
        if (output < 0 || output >= getNumberOfContinuousStrobeOutputs()) {
            throw new IllegalArgumentException("Invalid continuous strobe output index: " + output);
        }
        /* PERFORM OPERATION. */
        /* Return the value. */
        return DELAY_INCREMENT_MICROSECONDS;
    }

    /**
     * @see ContinuousStrobeFeatureBase#getContinuousStrobePeriodMaximumMicroseconds
     */
    @Override
    public int getContinuousStrobePeriodMaximumMicroseconds(int output) {
        /* Validate input. */
        if (output < 0 || output >= getNumberOfContinuousStrobeOutputs()) {
            throw new IllegalArgumentException("Invalid continuous strobe output index: " + output);
        }
        /* PERFORM OPERATION. */
        /* Return the maximum delay period. */
        return MAX_DELAY_MICROSECONDS;
    }

    /**
     * @see ContinuousStrobeFeatureBase#getContinuousStrobePeriodMinimumMicroseconds
     */
    @Override
    public int getContinuousStrobePeriodMinimumMicroseconds(int output) {
        /* Validate input. */
        if (output < 0 || output >= getNumberOfContinuousStrobeOutputs()) {
            throw new IllegalArgumentException("Invalid continuous strobe output index: " + output);
        }
        /* PERFORM OPERATION. */
        /* Return the minimum delay period. */
        return MIN_DELAY_MICROSECONDS;
    }
    
    /**
     * Inverse of the setter's conversion, with no rounding: 12000 counts at 12 counts per
     * microsecond give 1000.0 microseconds.
     */
    protected double continuousStrobeCountsToMicroseconds(int counts) {
        return counts / countsPerMicroseconds;
    }
    
}
