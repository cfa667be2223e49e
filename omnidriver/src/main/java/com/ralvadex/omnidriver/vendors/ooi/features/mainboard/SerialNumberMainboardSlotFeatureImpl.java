/*
 * Stores a device serial number as text in one mainboard slot, building on the parent class's
 * locked slot read and write. Reading decodes bytes up to the first zero, writing encodes the
 * string as US-ASCII, and the maximum length is whatever the parent reports for the slot.
 * getModuleProperties exposes the serial number as a one-entry Properties under a localized label.
 * getFeatureInterface wraps this object in an adapter for the public API.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.mainboard;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOISerialNumberFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SerialNumberMainboardSlotFeatureImpl extends MainboardSlotFeatureImpl implements SerialNumberFeature {

    public SerialNumberMainboardSlotFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolDescriptions) {
        super(moduleDescriptor, synchObject, protocolDescriptions);
    }

    @Override
    public int getMaximumSerialNumberLengthBytes(Protocol protocol, Bus transceiver) throws FeatureException {
        // Returns 0 when the protocol has no mainboard implementation, as the parent method does,
        // instead of throwing.
        return getMaximumMainboardSlotLengthBytes(protocol, transceiver);
    }

    @Override
    public String readSerialNumber(Protocol protocol, Bus transceiver) throws FeatureException {
        synchronized(synchObject) {
            // readMainboardSlot never returns null, so the loop below can use its length directly;
            // the same thread simply re-enters the lock on synchObject.
            byte[] serialNumberBytes = readMainboardSlot(protocol, transceiver, MainboardSlots.SERIAL_NUMBER);
            String retval = "";
            for(int j = 0; j < serialNumberBytes.length; j++) {
                byte nthChar = serialNumberBytes[j];
                // A zero byte ends the string, so bytes {65, 66, 0, 67} read as AB; with no zero
                // the whole array is used, and an empty array gives an empty string.
                if(0 == nthChar) {
                    break;
                }
                // Each byte is cast straight to char, so bytes 0x80 and above become sign-extended
                // chars in the U+FF80 to U+FFFF range rather than Latin-1 letters.
                retval = retval + (char)nthChar;
            }
            return retval;
        }
    }

    @Override
    public Properties getModuleProperties(Protocol protocol, Bus transceiver) {
        String serialNumber;
        try {
            serialNumber = readSerialNumber(protocol, transceiver);
            Properties retval = new Properties();
            String serialNumberLabel = BundleReader.getMessage(SerialNumberMainboardSlotFeatureImpl.class, "TXT_SerialNumber");
            retval.setProperty(serialNumberLabel, serialNumber);
            return retval;
        } catch(FeatureException fe) {
            return new Properties();
        }
    }

    /** Return the feature family of this class.
     * @return the feature family.
     */
    @Override
    public FeatureFamily getFeatureFamily() {
        synchronized(synchObject) {
            return FeatureFamilies.OOI_SERIAL_NUMBER_FEATURE;
        }
    }

    /**
     * Return the feature description of this class.
     * @return the feature description.
     */
    @Override
    public String getFeatureDescription() {
        synchronized(synchObject) {
            return BundleReader.getMessage(SerialNumberMainboardSlotFeatureImpl.class, "TXT_SerialNumberMainboardSlotFeature");
        }
    }

    /**
     * Write serial number to EEPROM.
     */
    @Override
    public void writeSerialNumber(Protocol protocol, Bus transceiver, String serialNumber) throws FeatureException {
        synchronized(synchObject) {
            byte[] rawBytes = null;
            try {
                // The encoder replaces characters outside ASCII with '?', and no zero terminator
                // is appended to the bytes written.
                rawBytes = serialNumber.getBytes("US-ASCII");
                writeMainboardSlot(protocol, transceiver, MainboardSlots.SERIAL_NUMBER, rawBytes);
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(SerialNumberMainboardSlotFeatureImpl.class.getName()).log(Level.SEVERE, null, ex);
                throw new FeatureException("Failed to get raw bytes for serial number");
            }
        }
    }

    @Override
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus device, DeviceInterfaceHelper icallback) {
        return new OOISerialNumberFeatureAdapter(this, protocol, device, icallback);
    }
}
