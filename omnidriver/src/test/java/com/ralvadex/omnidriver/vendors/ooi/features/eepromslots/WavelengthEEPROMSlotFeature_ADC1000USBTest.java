/*
 * Checks that wavelength coefficients written through the ADC1000USB slot feature for channel 1
 * read back unchanged. The EEPROM slot reads and writes are redirected to a map.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import static org.junit.Assert.*;

import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class WavelengthEEPROMSlotFeature_ADC1000USBTest {

    /**
     * Keyed by slot number and filled only by writeEEPROMSlot, so it records exactly which slots
     * were written.
     */
    private final Map<Integer, byte[]> slots = new HashMap<>();

    /** Channel 1, whose EEPROM slots live in a map instead of the device. */
    private final WavelengthEEPROMSlotFeature_ADC1000USB feature =
            new WavelengthEEPROMSlotFeature_ADC1000USB(null, new Object(), null, 1) {
        @Override
        public byte[] readEEPROMSlot(Protocol protocol, Bus bus, int slot) {
            // A slot never written reads back as the single ASCII byte '0'.
            return slots.getOrDefault(slot, new byte[] {'0'});
        }

        @Override
        protected void writeEEPROMSlot(Protocol protocol, Bus bus, int slot, byte[] data) {
            slots.put(slot, data);
        }
    };

    @Test
    public void writtenCoefficientsReadBackFromTheChannelsOwnSlots() throws Exception {
        double[] coeffs = {350.5, 0.25, -1.0E-5, 2.0E-9};
        // Null protocol and bus are enough because both overrides ignore them.
        feature.writeWavelengthCalibrationCoefficients(null, null, 0, coeffs);
        // A delta of 0 demands exact equality, so the stored form must carry every digit of these
        // values.
        assertArrayEquals(coeffs, feature.readWavelengthCalibrationCoefficients(null, null, 0), 0);
        assertFalse("slot 1 is not channel 1's", slots.containsKey(1));
    }
}
