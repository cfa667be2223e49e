package com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AcquisitionDelayProtocolInterface;

/**
 * 
 * AcquisitionDelayFeatureImpl - Sets the acquisition delay in microseconds.
 * <p>
 * The last delay that was set is remembered and returned by getAcquisitionDelayMicroseconds.
 * <p>
 * Exceptions: The setAcquisitionDelay throws a FeatureProtocolNotFoundException if no 
 * AcquisitionDelayProtocolInterface can be found.
 *
 */
public abstract class AcquisitionDelayFeatureImpl extends AcquisitionDelayFeatureBase {

    public AcquisitionDelayFeatureImpl(Module moduleDescriptor, Object synchObject,
                    ProtocolHelper[] protocolHelpers) {
        super(moduleDescriptor, synchObject, protocolHelpers);
	}

	/**
	 * The delay is stored only after the protocol call succeeds, so a failed write leaves the
	 * previous value reported.
	 */
	public void setAcquisitionDelay(Protocol protocol, Bus bus, int acquisitionDelayInMicroseconds) throws FeatureException {
        synchronized(synchObject) {

    		// get the protocol interface for acquisition delay
    		AcquisitionDelayProtocolInterface adpi = null;
    		try {
    			adpi = lookupProtocolImpl(protocol, AcquisitionDelayProtocolInterface.class);
    		} catch (FeatureProtocolNotFoundException e) {
    			// A missing protocol implementation is rethrown with this feature's own message.
    			// The original exception is dropped.
    			throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control acquisition delay");
    		}
    		
    		try {
                adpi.setAcquisitionDelay(bus, acquisitionDelayInMicroseconds);
            } catch (ProtocolException e) {
                // Only the message of the protocol error is kept. Its type and stack trace are
                // lost.
                throw new FeatureException("Caught protocol exception: " + e.getMessage());
            }
            
            lastDelay = acquisitionDelayInMicroseconds;
        }
	}

	/**
	 * Returns the cached value without asking the device. It is 0 until the first successful set.
	 */
	public int getAcquisitionDelayMicroseconds(Protocol protocol, Bus bus) throws FeatureException {
	    return lastDelay;
	}
	
    // keep track of last set delay
    protected int lastDelay = 0;
    
}
