/*
 * Exposes a device's data buffer: reading and writing its enable flag, clearing it, reading how
 * many elements it holds and setting its back-to-back capacity. Each public method takes the
 * caller's Protocol and Bus and uses lookupProtocolImpl to pick a matching
 * ThroughputProtocolInterface from the helpers given to the constructor. It then makes exactly one
 * call on the bus. Holding synchObject for the whole lookup and call keeps it from interleaving
 * with any other code that locks the same object. No method depends on another having been called
 * first.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.throughput;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ThroughputProtocolInterface;

/**
 * Every operation locks synchObject, resolves ThroughputProtocolInterface for the given protocol,
 * and converts failures into FeatureException. No device state is cached, so each call goes to the
 * device.
 */
public class ThroughputFeatureImpl
    extends ThroughputFeatureBase
{
    /**
     * The helpers passed here are the only candidates lookupProtocolImpl can choose from, so a
     * protocol with no matching helper makes every method below throw
     * FeatureProtocolNotFoundException. numberOfSpectra and numberOfBuffers go to the base class
     * unchanged.
     */
    public ThroughputFeatureImpl(Module    moduleDescriptor,
                                 Object    synchObject,
                                 ProtocolHelper[] protocolHelpers,
                                 int numberOfSpectra, int numberOfBuffers)
    {
        super(moduleDescriptor, synchObject, protocolHelpers, numberOfSpectra, numberOfBuffers);
    }

    @Override
    public boolean getBufferEnable(Protocol protocol, Bus bus)
            throws FeatureException
    {
        synchronized (synchObject) {
            // The false start value is never returned on failure, because every failure path
            // throws before the return.
            boolean value = false;
            ThroughputProtocolInterface protocolInterface = null;
            try {
                // The lookup happens inside the lock, so the implementation it chooses is the one
                // used for the bus call in the same critical section.
                protocolInterface = this.lookupProtocolImpl(protocol, ThroughputProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                // A lookup failure is replaced with a buffer-specific message, and the original
                // exception is not chained.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation " +
                                                                "to control buffer");
            }
            try {
                // For example, a ProtocolException with message "timeout" reaches the caller as a
                // FeatureException reading "Caught protocol exception: timeout".
                value = protocolInterface.getBufferEnable(bus);
            } catch (ProtocolException ex) {
                // Only the message of the ProtocolException is kept; its cause is dropped.
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
            return value;
        }
    }

    @Override
    public void setBufferEnable(Protocol protocol, Bus bus, boolean enable)
            throws FeatureException
    {
        synchronized (synchObject) {
            ThroughputProtocolInterface protocolInterface = null;
            try {
                protocolInterface = this.lookupProtocolImpl(protocol, ThroughputProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                // This has the same text as the other methods, so the message does not say which
                // operation failed.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation " +
                                                                "to control buffer");
            }
            try {
                // Nothing is recorded locally; getBufferEnable reads the flag back from the
                // device.
                protocolInterface.setBufferEnable(bus,enable);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    @Override
    public void clearBuffer(Protocol protocol, Bus bus)
            throws FeatureException
    {
        synchronized (synchObject) {
            // No initializer is needed: the catch below always throws, so Java treats dataBuffer
            // as definitely assigned once the try completes.
            ThroughputProtocolInterface dataBuffer;

            try {
                dataBuffer = this.lookupProtocolImpl(protocol, ThroughputProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException fpnfe) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation " +
                                                                "to control buffer");
            }
            try {
                // The clear is delegated entirely to the protocol; no local count or flag is reset
                // here.
                dataBuffer.clearBuffer(bus);
            }
            catch (ProtocolException pe) {
                // This wrapper uses the localized message, unlike getBufferEnable and
                // setBufferEnable.
                throw new FeatureException("Caught protocol exception: " + pe.getLocalizedMessage());
            }
        }
    }

    @Override
    public int getNumberOfElements(Protocol protocol, Bus bus)
            throws FeatureException
    {
        synchronized (synchObject) {
            ThroughputProtocolInterface dataBuffer;

            try {
                dataBuffer = this.lookupProtocolImpl(protocol, ThroughputProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException fpnfe) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation " +
                                                                "to control buffer");
            }
            // A FeatureProtocolNotFoundException from the lookup is thrown before this point, so a
            // missing protocol never produces a count.
            try {
                // The returned count is whatever the device reports, with no range check.
                return dataBuffer.getNumberOfElements(bus);
            }
            catch (ProtocolException pe) {
                throw new FeatureException("Caught protocol exception: " + pe.getLocalizedMessage());
            }
        }
    }

    /**
     * The interface calls this parameter depth. The value is passed to setBackToBack unchecked, so
     * zero or negative sizes reach the protocol as given.
     */
    @Override
    public void setB2BCapacity(Protocol protocol, Bus bus, int bufferSize)
            throws FeatureException
    {
        // The capacity write follows the same lock, lookup and wrap sequence as the other methods,
        // so concurrent callers locking the same object cannot interleave their writes.
        synchronized (synchObject) {
            ThroughputProtocolInterface dataBuffer;

            try {
                dataBuffer = this.lookupProtocolImpl(protocol, ThroughputProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException fpnfe) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation " +
                                                                "to control buffer");
            }
            try {
                // The interface method is named setBackToBack, while this feature method is named
                // setB2BCapacity. bufferSize is forwarded as the single value to write.
                dataBuffer.setBackToBack(bus, bufferSize);
            }
            catch (ProtocolException pe) {
                throw new FeatureException("Caught protocol exception: " + pe.getLocalizedMessage());
            }
        }
    }
}
