/*
 * Gives slot access by finding the MainboardProtocolInterface implementation that matches the
 * caller's protocol and handing it the bus and slot number. Each public method holds the shared
 * synchObject for its whole body, so calls on features built with the same lock object never
 * interleave. Nested calls from subclasses re-enter the monitor freely. Protocol failures are
 * rewrapped as FeatureException carrying only the message text.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.mainboard;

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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.MainboardProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

public class MainboardSlotFeatureImpl extends FeatureImpl implements MainboardSlotFeature {

    public MainboardSlotFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolDescriptions) {
        super(moduleDescriptor, synchObject, protocolDescriptions);
    }

    /**
     * Unlike read and write, a missing protocol implementation is not an error here: the method
     * reports 0, so callers should treat 0 as no slot support rather than as an empty slot.
     */
    public int getMaximumMainboardSlotLengthBytes(Protocol protocol, Bus transceiver) {
        synchronized(synchObject) {
            MainboardProtocolInterface protocolImpl = null;
            try {
                protocolImpl = lookupProtocolImpl(protocol, MainboardProtocolInterface.class);
            } catch(FeatureProtocolNotFoundException ex) {
                return 0;
            }
            return protocolImpl.getMaximumMainboardSlotLengthBytes();
        }
    }

    @Override
    public byte[] readMainboardSlot(Protocol protocol, Bus transceiver, int whichSlot) throws FeatureException {
        synchronized(synchObject) {
            MainboardProtocolInterface protocolImpl = null;
            try {
                protocolImpl = lookupProtocolImpl(protocol, MainboardProtocolInterface.class);
            } catch(FeatureProtocolNotFoundException ex) {
                throw new FeatureException("Could not find matching protocol implementation to read EEPROM slot");
            }
            byte[] retval = null;
            try {
                retval = protocolImpl.readMainboardSlot(transceiver, whichSlot);
            } catch(ProtocolException ex) {
                // Only the message of the ProtocolException survives; the original exception is
                // not attached as a cause.
                throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
            }
            // A null from the protocol layer is turned into an exception, so a successful return
            // is always a non-null array; the serial number reader relies on that before touching
            // its length.
            if(null == retval) {
                throw new FeatureException("Could not read EEPROM slot.");
            }
            return retval;
        }
    }

    @Override
    public void writeMainboardSlot(Protocol protocol, Bus transceiver, int whichSlot, byte[] slotData) throws FeatureException {
        synchronized(synchObject) {
            MainboardProtocolInterface protocolImpl = null;
            try {
                protocolImpl = lookupProtocolImpl(protocol, MainboardProtocolInterface.class);
            } catch(FeatureProtocolNotFoundException ex) {
                throw new FeatureException("Could not find matching protocol implementation to read EEPROM slot");
            }
            try {
                // slotData goes to the protocol layer as given; any length limit or padding is
                // left to that implementation, whose limit can be checked first with
                // getMaximumMainboardSlotLengthBytes.
                protocolImpl.writeMainboardSlot(transceiver, whichSlot, slotData);
            } catch(ProtocolException ex) {
                throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
            }
        }
    }

    /** Return the feature family of this class.
     * @return the feature family.
     */
    @Override
    public FeatureFamily getFeatureFamily() {
        synchronized(synchObject) {
            // Reports the EEPROM family, which the serial number subclass replaces with its own.
            return FeatureFamilies.OOI_EEPROM_FEATURE;
        }
    }

    /**
     * Return the feature description of this class.
     * @return the feature description.
     */
    @Override
    public String getFeatureDescription() {
        synchronized(synchObject) {
            return BundleReader.getMessage(MainboardSlotFeatureImpl.class, "TXT_MainboardSlotFeature");
        }
    }
}
