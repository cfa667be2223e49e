package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Slots are indexed from 0 to getNumberOfEEPROMSlots() - 1. In EEPROMSlotFeatureBase, numeric
 * slots are read as ASCII text up to the first zero byte.
 */
public interface EEPROMSlotFeature extends Feature {
    /**
     * @return the number of EEPROM slots, indexed [0, numberOfEEPROMSlots)
     */
    public int getNumberOfEEPROMSlots ();

    /**
     * Extract and return the contents of a single EEPROM slot. These bytes may
     * contain nulls or non-ASCII characters, so reading them as a String could
     * lead to a String with length larger than expected.
     * @param protocol
     * @param bus
     * @param slot the slot to read
     * @return the bytes of the EEPROM slot - exactly what is in that slot - up to
     * the maximum length
     * @throws FeatureException
     */
    public byte[] readEEPROMSlot (Protocol protocol, Bus bus, int slot) throws FeatureException;
    /**
     * Reads every slot in one call. Failures are reported as FeatureException, as with the
     * single-slot read.
     */
    public byte[][] readAllEEPROMSlots (Protocol protocol, Bus bus) throws FeatureException;

    /**
     * Extract and return the contents of a single EEPROM slot as a double
     * value.
     * @param protocol the protocol implementation that will be passed down
     * to the {@link #readEEPROMSlot(Protocol, Bus, int)} method
     * @param bus the bus
     * @param slot the slot number
     * @return a single double extracted from the entire EEPROM slot
     */
    public double readDouble (Protocol protocol, Bus bus, int slot) throws FeatureException, NumberFormatException;

    /**
     * Extract and return the contents of a single EEPROM slot as a long
     * value.
     * @param protocol the protocol implementation that will be passed down
     * to the {@link #readEEPROMSlot(Protocol, Bus, int)} method
     * @param bus the bus
     * @param slot the slot number
     * @return a single long extracted from the entire EEPROM slot
     */
    public long readLong (Protocol protocol, Bus bus, int slot) throws FeatureException, NumberFormatException;

    /**
     * Write raw bytes to an EEPROM slot.
     * @param protocol
     * @param bus
     * @param slot
     * @param value
     * @throws FeatureException 
     */
    public void writeEEPROMSlot (Protocol protocol, Bus bus, int slot, byte[] value) throws FeatureException;

}
