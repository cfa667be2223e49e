/*
 * Describes the single strobe limits of the STS by overriding the getters inherited from
 * SingleStrobeFeatureImpl, while reading and writing the strobe is left to that superclass. Each
 * range getter accepts an index only when it lies between zero and
 * getNumberOfSingleStrobeOutputs(), so index 0 is the only valid one here. Any other index raises
 * IllegalArgumentException instead of a FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

/**
 * This is an implementation of the SingleStrobeFeature interface for the STS.
 * Only the values specific to this device are overridden.
 */
public class SingleStrobeFeatureImpl_STS extends SingleStrobeFeatureImpl
{
    /***************************<b>CONSTANTS</b>*********************************/
  
    private final int STS_NUMBER_OF_SINGLE_STROBE_OUTPUTS    = 1;
    /**
     * Used as the minimum for both the delay and the width, so both getters report 5 microseconds.
     */
    private final int STS_SINGLE_STROBE_MINIMUM_DELAY_USEC   = 5;
    /**
     * With an increment of 1 microsecond, the cycle can hold any whole number of microseconds up
     * to this ceiling.
     */
    private final int STS_SINGLE_STROBE_CYCLE_MAXIMUM_USEC   = 335500;
    private final int STS_SINGLE_STROBE_INCREMENT_USEC       = 1;

    /***************************<b>METHODS</b>*************************************/

    /**
     * Constructor.
     * 
     * @param moduleDescriptor
     * @param synchObject
     * @param protocols
     */
    public SingleStrobeFeatureImpl_STS(Module moduleDescriptor, Object synchObject, ProtocolHelper [] protocols)
    {
        // The protocol helpers are passed unchanged to the superclass, which is where device
        // communication is set up.
        super(moduleDescriptor, synchObject, protocols);
    }

    /**
     *  Returns the number of SingleStrobe output channels
     *  
     * @return int
     */
    @Override
    public int getNumberOfSingleStrobeOutputs()
    {
        // The index checks below go through this method rather than the constant, so a subclass
        // that overrides it also changes which indexes are accepted.
        return STS_NUMBER_OF_SINGLE_STROBE_OUTPUTS;
    }
    
    @Override
    public int getSingleStrobeDelayMinimumMicroseconds(int index)
    {
        if((index >= 0) && (index < getNumberOfSingleStrobeOutputs())) 
            return STS_SINGLE_STROBE_MINIMUM_DELAY_USEC;
        else
            throw new IllegalArgumentException("Invalid single strobe output");
    }
    
    @Override
    public int getSingleStrobeWidthMinimumMicroseconds(int index)
    {
        if((index >= 0) && (index < getNumberOfSingleStrobeOutputs())) 
            return STS_SINGLE_STROBE_MINIMUM_DELAY_USEC;
        else
            throw new IllegalArgumentException("Invalid single strobe output");
    }
    
    @Override
    public int getSingleStrobeCycleMaximumMicroseconds(int index)
    {
        if((index >= 0) && (index < getNumberOfSingleStrobeOutputs())) 
            return STS_SINGLE_STROBE_CYCLE_MAXIMUM_USEC;
        else
            throw new IllegalArgumentException("Invalid single strobe output");
    }
    
    @Override
    public int getSingleStrobeDelayIncrementMicroseconds(int index)
    {
        if((index >= 0) && (index < getNumberOfSingleStrobeOutputs())) 
            return STS_SINGLE_STROBE_INCREMENT_USEC;
        else
            throw new IllegalArgumentException("Invalid single strobe output");
    }
    
    @Override
    public int getSingleStrobeWidthIncrementMicroseconds(int index)
    {
        if((index >= 0) && (index < getNumberOfSingleStrobeOutputs())) 
            return STS_SINGLE_STROBE_INCREMENT_USEC;
        else
            throw new IllegalArgumentException("Invalid single strobe output");
    }
}
