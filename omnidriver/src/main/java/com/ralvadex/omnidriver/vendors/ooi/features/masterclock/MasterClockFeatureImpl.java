package com.ralvadex.omnidriver.vendors.ooi.features.masterclock;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.MasterClockProtocolInterface;

/** Sets the master clock rate through the matching protocol implementation.
 * 
 */
public class MasterClockFeatureImpl extends MasterClockFeatureBase {

    /** Construct new instance.
     * 
     * @param moduleDescriptor
     * @param synchObject
     * @param protocolDescriptions
     */
    public MasterClockFeatureImpl(Module moduleDescriptor, 
                                  Object synchObject, 
                                  ProtocolHelper[] protocolDescriptions) {
        super(moduleDescriptor, synchObject, protocolDescriptions);
    }

    /** Set the master clock rate of the device.  Throws a
     *  FeatureProtocolNotFoundException if no matching protocol implementation
     *  exists, and a FeatureException if the protocol reports an error.
     * 
     * @param proto
     * @param occi
     * @param rateKHz
     * @throws FeatureException 
     */
    @Override
    public void setMasterClockRateKHz(Protocol proto, 
                                      Bus occi, 
                                      int rateKHz) 
        throws FeatureException {
        
        // The lock covers both the protocol lookup and the device call, so a clock change cannot
        // interleave with other features that share synchObject.
        synchronized(synchObject) {
            MasterClockProtocolInterface protoImpl = null;
            
            try {
                protoImpl = lookupProtocolImpl(
                        proto, MasterClockProtocolInterface.class);
            } catch(FeatureProtocolNotFoundException fpex) {
                // The lookup failure is rethrown as the same exception type, carrying a message
                // that names the master clock.
                throw new FeatureProtocolNotFoundException(
                    "Could not find matching protocol implementation" +
                    " to control master clock");
            }
            
            try {
                // rateKHz is forwarded without checks; the protocol decides whether the value is
                // valid.
                protoImpl.setMasterClockRateKHz(occi, rateKHz);
            } catch(ProtocolException pex) {
                // TODO: localize
                throw new FeatureException(
                    "Caught protocol exception: " + pex.getMessage());
            }
            
            return;
        }  // end lock
    }
}
