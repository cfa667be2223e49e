/*
 * Holds the allowed offset range both in volts and in integer DAC counts, set once by the
 * constructor and read through getters. Values are kept as given, with no check that each minimum
 * is below its maximum or that the two ranges agree.
 */
package com.ralvadex.omnidriver.common.data;

public class OffsetConstraints
{

    public OffsetConstraints(float minOffsetValueVolts, float maxOffsetValueVolts, int minOffsetValueDAC, int maxOffsetValueDAC)
    {
        super();
        this.minOffsetValueVolts = minOffsetValueVolts;
        this.maxOffsetValueVolts = maxOffsetValueVolts;
        this.minOffsetValueDAC = minOffsetValueDAC;
        this.maxOffsetValueDAC = maxOffsetValueDAC;
    }

    public float getMinOffsetValueVolts()
    {
        return minOffsetValueVolts;
    }

    public float getMaxOffsetValueVolts()
    {
        return maxOffsetValueVolts;
    }

    public int getMinOffsetValueDAC()
    {
        return minOffsetValueDAC;
    }

    public int getMaxOffsetValueDAC()
    {
        return maxOffsetValueDAC;
    }
    /**
     * These zero defaults are overwritten by the only constructor, and no setters exist.
     */
    private float minOffsetValueVolts = 0.0f;
    private float maxOffsetValueVolts = 0.0f;
    private int minOffsetValueDAC = 0;
    private int maxOffsetValueDAC = 0;
}
