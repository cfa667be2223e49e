/*
 * Acquisition delay feature whose limits and current value are read from the device instead of
 * being stored or fixed. Each getter holds the synchObject lock, looks up the extended acquisition
 * delay protocol implementation for the given protocol, and asks it for one value over the bus. A
 * failed lookup is rethrown as FeatureProtocolNotFoundException with a fixed message. A
 * ProtocolException becomes a FeatureException carrying its message. Setting the delay is
 * inherited, so it goes through the plain acquisition delay protocol interface and records
 * lastDelay.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AcquisitionDelayExtProtocolInterface;

public class AcquisitionDelayFeatureImpl_FX extends AcquisitionDelayFeatureImpl {

    public AcquisitionDelayFeatureImpl_FX(Module moduleDescriptor, Object synchObject,
                            ProtocolHelper[] protocolHelpers) {
		super(moduleDescriptor, synchObject, protocolHelpers);
	}

    public int getAcquisitionDelayIncrementMicroseconds(Protocol protocol, Bus bus) throws FeatureException {
        synchronized(synchObject) {

            // get the protocol interface for acquisition delay
            AcquisitionDelayExtProtocolInterface adpi = null;
            try {
                adpi = lookupProtocolImpl(protocol, AcquisitionDelayExtProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException e) {
                // The caught exception is dropped; only this fixed message reaches the caller.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control acquisition delay");
            }
            
            try {
                return adpi.getIncrementAcquisitionDelay(bus);
            } catch (ProtocolException e) {
                // Only the protocol exception's message text is carried over, not its cause.
                throw new FeatureException("Caught protocol exception: " + e.getMessage());
            }

        }
    }

    /**
     * Limits are queried on each call and never cached, so each call goes to the protocol
     * implementation.
     */
    public int getAcquisitionDelayMaximumMicroseconds(Protocol protocol, Bus bus) throws FeatureException {
        synchronized(synchObject) {

            // get the protocol interface for acquisition delay
            AcquisitionDelayExtProtocolInterface adpi = null;
            try {
                adpi = lookupProtocolImpl(protocol, AcquisitionDelayExtProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException e) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control acquisition delay");
            }

            try {
                return adpi.getMaximumAcquisitionDelay(bus);
            } catch (ProtocolException e) {
                throw new FeatureException("Caught protocol exception: " + e.getMessage());
            }

        }
    }

    public int getAcquisitionDelayMinimumMicroseconds(Protocol protocol, Bus bus) throws FeatureException {
        synchronized(synchObject) {

            // get the protocol interface for acquisition delay
            AcquisitionDelayExtProtocolInterface adpi = null;
            try {
                adpi = lookupProtocolImpl(protocol, AcquisitionDelayExtProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException e) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control acquisition delay");
            }
            
            try {
                return adpi.getMinimumAcquisitionDelay(bus);
            } catch (ProtocolException e) {
                throw new FeatureException("Caught protocol exception: " + e.getMessage());
            }

        }
    }

    /**
     * Unlike the limit getters, this one also updates lastDelay. The field shared with
     * setAcquisitionDelay then holds the device's reported value after each successful read.
     */
    public int getAcquisitionDelayMicroseconds(Protocol protocol, Bus bus) throws FeatureException {
        synchronized(synchObject) {

            // get the protocol interface for acquisition delay
            AcquisitionDelayExtProtocolInterface adpi = null;
            try {
                adpi = lookupProtocolImpl(protocol, AcquisitionDelayExtProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException e) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control acquisition delay");
            }
            
            try {
                // If the read throws, lastDelay keeps its previous value.
                lastDelay = adpi.getAcquisitionDelay(bus);
            } catch (ProtocolException e) {
                throw new FeatureException("Caught protocol exception: " + e.getMessage());
            }

        }
        return lastDelay;
    }
}
