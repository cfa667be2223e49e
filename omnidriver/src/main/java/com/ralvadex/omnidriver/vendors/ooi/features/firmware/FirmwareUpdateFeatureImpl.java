/*
 * Performs a firmware update by finding the protocol's FirmwareUpdateProtocolInterface
 * implementation and passing it the program bytes and the listener. The whole update runs while
 * holding the shared synchObject lock. A failed lookup and a protocol error are both turned into
 * feature-level exceptions, so callers never see a ProtocolException directly.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.firmware;

import com.ralvadex.omnidriver.api.types.FirmwareUpdateListener;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.FirmwareUpdateProtocolInterface;

/**
 * A generic FirmwareUpdateFeatureImpl that hands the firmware update to the matching
 * FirmwareUpdateProtocolInterface implementation.
 */
public class FirmwareUpdateFeatureImpl extends FirmwareUpdateFeatureBase {

    /*********************************************************************************************************
     *  Constructors
     *********************************************************************************************************/
    public FirmwareUpdateFeatureImpl(   Module moduleDescriptor,
                                                Object synchObject,
                                                ProtocolHelper[] protocolHelpers)
    {
        super(moduleDescriptor, synchObject, protocolHelpers);
    }


    /*********************************************************************************************************
     *  Class Public Methods
     *********************************************************************************************************/
    /**
     * Looks up the firmware update protocol and lets it write the firmware program.
     */
    public boolean writeFirmware(Protocol protocol, Bus bus, byte[] firmwareProgram, FirmwareUpdateListener listener)
            throws FeatureException {
        // The lock covers both the lookup and the whole write, so another thread using the same
        // synchObject cannot send commands to the device while it is being flashed.
        synchronized (synchObject) {
            FirmwareUpdateProtocolInterface firmwareProtocol = null;
            try {
                firmwareProtocol = lookupProtocolImpl(protocol, FirmwareUpdateProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                // Rethrown with a message that names firmware programming, so the caller can tell
                // which feature could not find a matching protocol.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to program firmware");
            }
            try {
                // The boolean result comes straight from the protocol implementation, which is
                // also the only place progress is reported to the listener and where a null
                // listener is handled.
                return firmwareProtocol.writeFirmware(bus, firmwareProgram, listener);
            } catch (ProtocolException ex) {
                // Only the message text of the ProtocolException is carried into the new
                // FeatureException.
                throw new FeatureException("Caught protocol exception: "
                        + ex.getMessage());
            }
        }

    }
}
