/*
 * LED status feature that never asks the device for its state: reads always return true. Writes
 * take the shared lock, look up the LED status protocol implementation for the given protocol and
 * forward the new state over the bus. Lookup and protocol failures come back out as feature-level
 * exceptions.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.status;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LEDStatusProtocolInterface;

/**
 * LED Status feature for Flame, which is always reported as on.
 *
 */
public class LEDStatusFeatureFlame extends LEDStatusFeatureBase
{
    /**
     * constructor
     * @param moduleDescriptor
     * @param synchObject
     * @param protocolHelpers
     */
    public LEDStatusFeatureFlame( final Module moduleDescriptor,
                                 final Object synchObject,
                                 final ProtocolHelper[] protocolHelpers) 
    {
        super(moduleDescriptor,
              synchObject,
              protocolHelpers);

    }

    /**
      * returns the LED status.
      * @param protocol
      * @param bus
      * @return true
      * @throws com.ralvadex.omnidriver.common.exceptions.FeatureException
      */
    @Override
    public boolean getLEDStatusEnable(Protocol protocol, Bus bus) throws FeatureException {
        // No bus traffic takes place; the result is true whatever the protocol, bus or device
        // state, even right after setLEDStatusEnable(false).
        return true;    // always reported as on for a Flame
    }

    /**
     * set LED enable.
     */
    @Override
    public void setLEDStatusEnable(Protocol protocol,
                                   Bus bus,
                                   boolean ledEnable) throws FeatureException {

        // The lock covers both the lookup and the write, so this command cannot interleave with
        // other features that share the same synchObject.
        synchronized( synchObject )
        {

            LEDStatusProtocolInterface ledStatusProtocolInterface = null;
            try
            {
                // A failed lookup is rethrown as a new FeatureProtocolNotFoundException with a
                // lamp-specific message; the original exception is not chained.
                ledStatusProtocolInterface = lookupProtocolImpl( protocol, LEDStatusProtocolInterface.class);

            }
            catch( FeatureProtocolNotFoundException ex )
            {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control lamp");
            }
            

            try
            {
                 // A fixed 0 is passed as the second argument, so every call addresses the same
                 // target.
                 ledStatusProtocolInterface.setLEDStatusEnable(bus, 0, ledEnable);

            }
            catch( ProtocolException ex )
            {
                // Only the message of the ProtocolException is kept; its stack trace and cause are
                // lost in the FeatureException.
                throw new FeatureException( "Caught protocol exception: " + ex.getMessage() );
            }

        }
    }

}
