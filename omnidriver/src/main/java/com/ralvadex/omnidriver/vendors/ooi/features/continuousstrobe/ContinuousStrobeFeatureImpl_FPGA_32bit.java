/*
 * Sets the single FPGA continuous strobe period as a 32-bit timer count split across two 16-bit
 * registers. The upper half goes to register 8 and the lower half to register 12. The period is
 * checked against the inherited minimum and against a maximum derived from the counter width. The
 * getter returns the last accepted period rather than reading the registers back.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public class ContinuousStrobeFeatureImpl_FPGA_32bit extends ContinuousStrobeFeatureImpl_FPGA {

    protected int				continuousStrobeSetting = 0;

	public ContinuousStrobeFeatureImpl_FPGA_32bit(Module m, Object synchObject) {
		
        super(m, synchObject);
        
        continuousStrobeSetting = minDelayMicroseconds;
        // At 48 counts per microsecond this gives 89478485 microseconds. That period is 4294967280
        // counts, which still fits in 32 bits.
        maxDelayMicroseconds = (int) (0xFFFFFFFFL / countsPerMicroseconds);		// FPGA strobe period number is 32 bits
        
	}
	
    @Override
    public int getContinuousStrobePeriodMicroseconds(int output) throws FeatureException {

        if ((output < 0) || (output >= getNumberOfContinuousStrobeOutputs())) {
            throw new IllegalArgumentException("Invalid continuous strobe output index: " + output);
        }

        // This is the requested period as stored after a successful write. It is not recomputed
        // from the written count.
        return continuousStrobeSetting;
    }

	@Override
	public void setContinuousStrobePeriodMicroseconds(Protocol p, Bus b, int output, int periodMicros) throws FeatureException {
		
		if (0 != output) {
			throw new FeatureException("Invalid continuous strobe index: " + output);
		}
        if ((periodMicros < minDelayMicroseconds) || (periodMicros > maxDelayMicroseconds)) { 
            throw new IllegalArgumentException("Continuous strobe period is out of bounds: " + periodMicros
                                                                 + " not within [" + minDelayMicroseconds 
                                                                 + ", " + maxDelayMicroseconds + "]" );
        }
        
		// split the timer count into two 16-bit register writes
		long count = (long) (periodMicros * countsPerMicroseconds);
		// For a period of 100000 microseconds, the count is 4800000. The upper half is 73 and the
		// lower half is 16128, since 73 × 65536 + 16128 = 4800000.
		int msw = (int) (count >> 16);
        msw = msw & (0x0000ffff);  // masking to make sure we have proper values in the upper 16 bits and not a sign extension
		int lsw = (int) count;
        lsw = lsw & (0x0000ffff);
		fpgaFeature.writeFPGARegister(p, b, (byte) 8, msw);
		fpgaFeature.writeFPGARegister(p, b, (byte) 12, lsw);

		// The period is recorded only after both register writes have returned.
		continuousStrobeSetting = periodMicros;
	}
	
}
