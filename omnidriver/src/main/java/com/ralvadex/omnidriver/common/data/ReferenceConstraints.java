/*
 * Holds the allowed reference range both in volts and in integer DAC counts, filled only by the
 * four-argument constructor and exposed by getters. The bounds are stored as passed, with no
 * ordering or consistency check between the volt and DAC pairs.
 */
package com.ralvadex.omnidriver.common.data;

public class ReferenceConstraints
{

    public ReferenceConstraints(float minReferenceValueVolts,
                                float maxReferenceValueVolts,
                                int minReferenceValueDAC,
                                int maxReferenceValueDAC)
    {
        super();
        this.minReferenceValueVolts = minReferenceValueVolts;
        this.maxReferenceValueVolts = maxReferenceValueVolts;
        this.minReferenceValueDAC = minReferenceValueDAC;
        this.maxReferenceValueDAC = maxReferenceValueDAC;
    }

    public float getMinReferenceValueVolts()
    {
        return minReferenceValueVolts;
    }

    public float getMaxReferenceValueVolts()
    {
        return maxReferenceValueVolts;
    }

    public int getMinReferenceValueDAC()
    {
        return minReferenceValueDAC;
    }

    public int getMaxReferenceValueDAC()
    {
        return maxReferenceValueDAC;
    }
    /**
     * Without setters these values stay fixed once the constructor has run.
     */
    private float minReferenceValueVolts = 0.0f;
    private float maxReferenceValueVolts = 0.0f;
    private int minReferenceValueDAC = 0;
    private int maxReferenceValueDAC = 0;
}
