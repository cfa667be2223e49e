/*
 * Gives EEPROM-backed features shared raw slot reads and writes, plus text decoding of slot
 * contents into doubles, longs and one- or two-value arrays. Each hardware call looks up an
 * EEPROMProtocolInterface for the given protocol and runs while holding synchObject. The text
 * helpers call back into the raw read while already holding that lock, which Java's reentrant
 * monitors allow. Lookup failures, protocol errors and null reads all surface as FeatureException,
 * so callers of the raw read never receive null.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.EEPROMProtocolInterface;
import com.ralvadex.ooiutils.localization.Localization;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class EEPROMSlotFeatureBase extends FeatureImpl {
    
    public EEPROMSlotFeatureBase (Module moduleDescriptor, final Object synchObject, ProtocolHelper[] protocolHelper) {
        super (moduleDescriptor, synchObject, protocolHelper);
    }

    /**
     * Read the raw bytes of an EEPROM slot.
     * @param slot the slot to read
     * @return the slot contents
     */
    public byte[] readEEPROMSlot(Protocol protocol, Bus bus, int slot) throws FeatureException {
        // A missing protocol implementation, a ProtocolException and a null result from the lower
        // layer each become a FeatureException.
        synchronized (synchObject) {
            /* Call through to the lower layer to perform the operation */
            EEPROMProtocolInterface eepromProtocolInterface = null;
            byte[] retval = null;
            try {
                eepromProtocolInterface = lookupProtocolImpl (protocol, EEPROMProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureException ("Could not find matching protocol implementation to read EEPROM slot");
            }
            try {
                retval = eepromProtocolInterface.readEEPROMSlot(bus, slot);
            } catch (ProtocolException ex) {
                // Only the message is carried over; the original exception is not attached as a
                // cause.
                throw new FeatureException ("Caught Protocol Exception: " + ex.getMessage());
            }
            if (null == retval) {
                throw new FeatureException ("Could not read EEPROM slot.");
            }
            return retval;
        }
    }

    public double readDouble (Protocol protocol, Bus bus, int slot) throws FeatureException, NumberFormatException {
        synchronized (synchObject) {
            byte[] data = readEEPROMSlot(protocol, bus, slot);
            String stringVal = "";
            // Text runs from byte 0 up to the first zero byte or the end of the data. Each byte is
            // cast to char, so a negative byte yields a char between U+FF80 and U+FFFF rather than
            // its unsigned value.
            for (int i=0; i<data.length && data[i] != 0; i++) {
                stringVal += (char) data[i];
            }
            return Localization.parseLocalizedDouble(stringVal);
        }
    }

    public long readLong (Protocol protocol, Bus bus, int slot) throws FeatureException, NumberFormatException {
        synchronized (synchObject) {
            byte[] data = readEEPROMSlot(protocol, bus, slot);
            String stringVal = "";
            for (int i=0; i<data.length && data[i] != 0; i++) {
                stringVal += (char) data[i];
            }
            // The Long(String) constructor accepts only an optional sign and decimal digits; for
            // example, the bytes of "1234" followed by 0 give 1234. Empty slot text or any other
            // character raises NumberFormatException.
            return new Long(stringVal);
        }
    }

    protected void writeDouble (Protocol protocol, Bus bus, int slot, double value) throws FeatureException {
        synchronized (synchObject) {
            // Double.toString gives text such as "0.5" or "1.0E-4", written here without a
            // terminator. readDouble stops at the first zero byte or at the end of what is read
            // back.
            this.writeEEPROMSlot(protocol, bus, slot, Double.toString(value));
        }
    }


    protected void writeEEPROMSlot (Protocol protocol, Bus bus, int slot, String value) throws FeatureException {
        byte[] bytes;

        try {
            // Every Java platform must support US-ASCII, so the catch below exists only to satisfy
            // the checked exception.
            bytes = value.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(EEPROMSlotFeatureBase.class.getName()).log(Level.SEVERE, null, ex);
            throw new FeatureException("Failed to convert input to raw bytes.");
        }
        // Locking happens in the byte-array overload this delegates to.
        this.writeEEPROMSlot(protocol, bus, slot, bytes);
    }

    /**
     * Read one or two doubles from an EEPROM slot.
     * @param slot the slot to read
     * @return the parsed values
     */
    protected double[] readDoubleArray(Protocol protocol, Bus bus, int slot) throws FeatureException, NumberFormatException {
        synchronized (synchObject) {
            byte[] data = readEEPROMSlot(protocol, bus, slot);
            String stringVal = "";
            int i;
            for (i=0; i<data.length && data[i] != 0; i++) {
                stringVal += (char) data[i];
            }
            /*
             * A second value may follow the first one's null terminator; unless
             * the next byte is another null or an erased (0xFF) byte, append it
             * separated by a space.
             */
            if (i<(data.length - 1) && data[i] == 0 && data[i+1] != 0 && data[i+1] != (byte) 0xFF) {
                // Requiring i to be below length minus one keeps data[i+1] in bounds. For example,
                // the bytes "1.5", 0, "2.5", 0 produce "1.5 2.5".
                i++;
                stringVal += " ";
                while (i<data.length && data[i] != 0) {
                    stringVal += (char) data[i];
                    i++;
                }
            }
            // Any space selects the two-value branch, whether the joining step inserted it or it
            // was already in the slot text.
            int tabIndex = stringVal.indexOf(' ');
            if (tabIndex < 0) {
                // Single value
                double[] returnValue = new double[1];
                returnValue[0] = Localization.parseLocalizedDouble(stringVal);
                return returnValue;
            } else {
                // If there's a space we can assume there are
                // only two values, separated by whitespace.
                double[] returnValue = new double[2];
                // The split is on single whitespace characters and only terms 0 and 1 are read, so
                // any further terms are ignored; "1.5 2.5" yields {1.5, 2.5}.
                String[] terms = stringVal.split("\\s");
                returnValue[0] = Localization.parseLocalizedDouble(terms[0]);
                returnValue[1] = Localization.parseLocalizedDouble(terms[1]);
                return returnValue;
            }
        }
    }

    /**
     * Write raw bytes to an EEPROM slot without a terminator byte
     * @param protocol
     * @param bus
     * @param slot
     * @param data
     */
    protected void writeEEPROMSlot(Protocol protocol, Bus bus, int slot, byte[] data) throws FeatureException {
        synchronized (synchObject) {
            /* Call through to the lower layer to perform the operation. */
            EEPROMProtocolInterface eepromProtocolInterface;
            try {
                eepromProtocolInterface = lookupProtocolImpl (protocol, EEPROMProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureException ("Could not find matching protocol implementation to write EEPROM slot");
            }
            try {
                // The bytes are passed through as given; no terminator or padding is added at this
                // level.
                eepromProtocolInterface.writeEEPROMSlot (bus, slot, data);
            } catch (ProtocolException ex) {
                throw new FeatureException ("Caught Protocol Exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Returns 0 instead of throwing when no matching protocol implementation exists, so callers
     * cannot tell that case from a lower layer reporting 0.
     */
    protected int getMaximumEEPROMSlotLength(Protocol protocol, Bus bus) {
        synchronized (synchObject) {
            EEPROMProtocolInterface eepromProtocolInterface;
            try {
                eepromProtocolInterface = lookupProtocolImpl (protocol, EEPROMProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                return 0;
            }
            return eepromProtocolInterface.getMaximumEEPROMSlotLengthBytes();
        }
    }

}
