package com.ralvadex.omnidriver.api.features;

/**
 * A feature to reading EEPROM slots to the host level.
 */
public interface EEPROMSlotFeatureInterface extends FeatureInterface {

    /**
     * Read all of the defined EEPROM slots.
     *
     * @return byte[][] The EEPROM data in byte array arrays.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed.
     */
    public byte[][] readAllEEPROMSlots();

    /**
     * Get all of the data associated with a single slot.
     *
     * @param slot int The slot to read.
     * @return byte[] The slot data.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed.
     */
    public byte[] readEEPROMSlot(int slot);
}
