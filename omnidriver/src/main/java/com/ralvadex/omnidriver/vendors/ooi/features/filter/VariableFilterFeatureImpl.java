package com.ralvadex.omnidriver.vendors.ooi.features.filter;

import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.VariableFilterProtocolInterface;

/** <P>
 * Handles any generic/common aspects of commanding "Variable Filter" steppers.  This is not specific to any one device
 * and does not operate on the assumption that there can only be one variable filter.  In this class:<NL>
 * <LI>There is parameter input error checking</LI>
 * <LI>There is synchronization with other threads using this same feature</LI>
 * <LI>Translations to and from protocols occur</LI>
 * </NL>
 * It is the extended class that commands an actual filter that implements the remaining parts of the
 * variable filter feature and has a specific notion of how the filter works and how many are there.
 */ 

public abstract class VariableFilterFeatureImpl extends FeatureImpl implements VariableFilterFeature {

    /*********************************************************************************************************
     *  Constructors
     *********************************************************************************************************/

    /**
     * Constructor is given the numberOfFilters so it can create storage for this information.
     */
    public VariableFilterFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolHelpers,
            int numberOfFilters) {
        // The superclass receives synchObject. Every synchronized block in this feature locks on
        // it, so calls that share the object are serialized.
        super(moduleDescriptor, synchObject, protocolHelpers);
        this.numberOfFilters = numberOfFilters;
        // One slot per filter, all starting at the Java default of 0. A negative count throws
        // NegativeArraySizeException here. A count of 0 makes every filterIndex invalid.
        lastSetpoints = new int[numberOfFilters];
    }

    
    /*********************************************************************************************************
     *  Public Class Methods
     *********************************************************************************************************/

    /**
     * Returns the total number of filters available.
     */
    public int getNumberOfFilters() {
        return numberOfFilters;
    }


    /**
     * Commands the protocol interface to set the filter to a particular step number.  We keep track of the last
     * setting we commanded since not all filters have the ability to read their position back at the protocol level.
     */
    public void setFilterPosition(Protocol protocol, Bus bus, int filterIndex, int position) 
    throws FeatureException {
        synchronized(synchObject) {
            // The index is checked before the protocol lookup, so a bad index never reaches the
            // bus.
            if (filterIndex < 0 || filterIndex >= getNumberOfFilters()) {
                throw new FeatureException("Invalid buffer index: " + filterIndex);
            }
            VariableFilterProtocolInterface filterImpl = null;
            try {
                filterImpl = 
                    lookupProtocolImpl(protocol,
                                                                        VariableFilterProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException fpnfe) {
                // A new exception with a fixed message replaces the caught one, and the original
                // is not chained.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to " +
                                                           "control filter");
            }
            try {
                filterImpl.setFilterPosition(bus, filterIndex, position);
                // The setpoint is recorded only after the protocol call returns normally. If the
                // call fails, the previously recorded position is kept.
                lastSetpoints[filterIndex] = position;
            } catch (ProtocolException pe){
                // Only the message text of the ProtocolException is carried over, and its stack
                // trace is lost.
                throw new FeatureException("Caught protocol exception: " + pe.getLocalizedMessage());
            }
        }
    }


    /**
     * Returns the last commanded setting for this filter since not every integration can provide real-time
     * querying for the filter position.
     */
    public int getFilterPosition(Protocol protocol, Bus bus, int filterIndex) throws FeatureException {
        // This does not lock or touch the protocol or bus. It only reads the cached value, so it
        // works even where the device cannot report its position.
        if (filterIndex < 0 || filterIndex >= getNumberOfFilters()) {
            throw new FeatureException("Invalid buffer index: " + filterIndex);
        }
        return lastSetpoints[filterIndex];
    }


    /*********************************************************************************************************
     *  Protected Fields
     *********************************************************************************************************/

    protected int numberOfFilters;

    /**
     * Since not every variable filter provides a readback, we keep track of the last setpoint we commanded
     * so we can tell the user what we last commanded to the particular filter.
     */
    protected int[] lastSetpoints = null;

}
