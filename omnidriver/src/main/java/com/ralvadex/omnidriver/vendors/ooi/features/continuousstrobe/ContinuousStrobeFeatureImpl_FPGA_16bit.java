package com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * FPGA-based, OOI implementation of ContinuousStrobe Feature for 16-bit FPGA rev
 *
 */
public class ContinuousStrobeFeatureImpl_FPGA_16bit extends ContinuousStrobeFeatureImpl_FPGA {
    /**
     * Holds the value last written to register 12. Before any set, the getter returns
     * (2+1)*(47+1)/48 = 3.
     */
    protected int                    baseClock = 47;
    protected int                    delay     = 0;

    public ContinuousStrobeFeatureImpl_FPGA_16bit(Module m, Object synchObject) {
        super(m, synchObject);
        this.delay = this.minDelayMicroseconds;
    }

    @Override
    public void setContinuousStrobePeriodMicroseconds(Protocol p, Bus b, int output, int delayMicros) throws FeatureException {

        // Only output 0 is accepted, and a bad index throws FeatureException, unlike the getter.
        if (0 != output) {
            throw new FeatureException("Invalid continuous strobe index: " + output);
        }

        // Periods that fit in 16 bits of microseconds use a 1 MHz timer;
        // longer periods (up to 26 bits) use a 1 kHz timer instead.
        int timerValue     = 47;
        int baseClockValue = 0;
        // This is the bit length of delayMicros: 65535 gives 16 and 65536 gives 17.
        int bits = (int) Math.floor(Math.log(delayMicros) / Math.log(2.0)) + 1;
        if (bits < 17) {
            baseClockValue = delayMicros - 1;
        } else {
            if (bits > 26) {
                // More than 26 bits means 67108864 or above.
                throw new FeatureException("Input continuous strobe period too large: " + delayMicros);
            }
            timerValue     = 47999;
            // For example, 100000 gives 17 bits, so register 12 gets 99. Integer division drops
            // the sub-millisecond part, so 100500 also gives 99.
            baseClockValue = delayMicros / 1000 - 1;
        }

        fpgaFeature.writeFPGARegister(p, b, (byte) 8, timerValue);
        fpgaFeature.writeFPGARegister(p, b, (byte) 12, baseClockValue);

        this.delay     = timerValue;
        this.baseClock = baseClockValue;

    }

    @Override
    public int getContinuousStrobePeriodMicroseconds(int output) {

        if ((output < 0) || (output >= getNumberOfContinuousStrobeOutputs())) {
            throw new IllegalArgumentException("Invalid continuous strobe output index: " + output);
        }


        // The period is derived from the stored register values, not the request. A 1000 µs
        // request stores 47 and 999, giving 48*1000/48 = 1000.
        return (int) ((this.delay + 1) * (this.baseClock + 1) / countsPerMicroseconds);


    }

}
