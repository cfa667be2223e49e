package com.ralvadex.omnidriver.vendors.ooi.features.fpga;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.FPGAProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyFPGAProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Provides access to shared FPGA
 */
public class FPGAFeatureImpl extends FeatureImpl
    implements FPGAFeature
{
    /**
     * The legacy FPGA protocol is the only protocol helper this feature is built with, so the
     * protocol lookups below can only match that implementation.
     */
    public FPGAFeatureImpl(Module moduleDescriptor, Object synchObject) {
        super(moduleDescriptor, synchObject, new ProtocolHelper[]{
            new OOILegacyFPGAProtocol()
        });
    }

    /**
     * Writes a 4-byte value to an FPGA register
     * @param protocol the Protocol interface for this device
     * @param bus the Bus interface for this device
     * @param register the register address to write
     * @param data the four bytes to write
     * @throws FeatureException if an error occurs performing this function
     */
    public void writeFPGARegister(
        Protocol protocol,
        Bus bus,
        byte register,
        int data) throws FeatureException
    {
        // Lookup and transfer both run under the shared synchObject, so an FPGA register access
        // does not interleave with other features holding the same lock.
        synchronized (synchObject) {
            FPGAProtocolInterface protocolImpl = null;
            try {
                protocolImpl =
                    lookupProtocolImpl(
                    protocol, FPGAProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex1) {
                // Replaces the lookup failure with a message that names the FPGA; the original
                // exception is not attached.
                throw new FeatureProtocolNotFoundException("Could not find " +
                    "matching protocol implementation to communicate via FPGA");
            }

            try {
                protocolImpl.writeFPGARegister( 
                    bus,
                    register,
                    data);
            } catch (ProtocolException ex1) {
                // Converts ProtocolException into the FeatureException this interface declares.
                // Only the message text is carried over.
                throw new FeatureException("Caught protocol exception: " + 
                    ex1.getMessage());
            }
        }
    }
    
    /**
     * Reads a 4-byte value from an FPGA register
     * @param protocol the Protocol interface for this device
     * @param bus the Bus interface for this device
     * @param register the register address to read
     * @throws FeatureException if an error occurs performing this function
     * @return the four-byte value read from the register
     */
    public int readFPGARegister(
        Protocol protocol,
        Bus bus,
        byte register) throws FeatureException
    {
        synchronized (synchObject) {
            FPGAProtocolInterface protocolImpl = null;
            try {
                protocolImpl =
                    lookupProtocolImpl(
                    protocol, FPGAProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex1) {
                throw new FeatureProtocolNotFoundException("Could not find " +
                    "matching protocol implementation to communicate via FPGA");
            }

            try {
                // Returns inside the lock, so the read completes before another holder of
                // synchObject can touch the bus.
                return protocolImpl.readFPGARegister( 
                    bus,
                    register);
            } catch (ProtocolException ex1) {
                throw new FeatureException("Caught protocol exception: " + 
                    ex1.getMessage());
            }
        }        
    }    
    
    /**
     * Returns the feature family to which this class belongs
     * @return the feature family element
     */
    public FeatureFamily getFeatureFamily() {
        synchronized (synchObject) {
            // Reported under the private feature family, not a public one.
            return FeatureFamilies.OOI_PRIVATE_FEATURE;
        }
    };    
    
    /**
     * Returns the description of this class of feature
     * @return the description
     */
    public String getFeatureDescription() {
        synchronized (synchObject) {
            // The text comes from the resource bundle under the key TXT_FPGAFeature.
            return BundleReader.getMessage(FPGAFeatureImpl.class, "TXT_FPGAFeature");
        }
    }    
    
}
