/*
 * Checks that the FPGA GPIO feature with ten pins merges bulk, masked and single-pin sets into one
 * register word. Its registers are held in a map. Both tests read register 0x54 and expect pin n
 * at bit n.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.gpio;

import static org.junit.Assert.*;

import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class GPIOFeatureBaseFPGATest {

    /**
     * Unwritten registers read as 0, so every pin starts low.
     */
    private final Map<Byte, Short> registers = new HashMap<>();

    /** Ten pins whose registers live in a map instead of the device. */
    private final GPIOFeatureImpl_FPGA gpio = new GPIOFeatureImpl_FPGA(null, new Object(), 10) {
        @Override
        protected void writeGPIORegister(Protocol protocol, Bus bus, byte register, short word) {
            registers.put(register, word);
        }

        @Override
        protected short readGPIORegister(Protocol protocol, Bus bus, byte register) {
            return registers.getOrDefault(register, (short) 0);
        }
    };

    @Test
    public void singlePinAfterShortBulkSetIsAccepted() throws Exception {
        // Only two values for ten pins: pins 0 and 1 go high and the single-pin set must still be
        // accepted afterwards.
        gpio.setValues(null, null, new boolean[] {true, true});
        gpio.setValue(null, null, 5, true);
        // Bits 0, 1 and 5 give 1 + 2 + 32 = 0x23.
        assertEquals("pins 0, 1 and 5 high", 0x23, registers.get((byte) 0x54).intValue());
    }

    @Test
    public void maskedSetKeepsOtherPinsAndSurvivesASinglePinSet() throws Exception {
        gpio.setValue(null, null, 9, true);
        // A one-element value and mask set only pin 0, leaving pin 9 as it was.
        gpio.setValues(null, null, new boolean[] {true}, new boolean[] {true});
        // Bits 0 and 9 give 1 + 512 = 0x201.
        assertEquals("pins 0 and 9 high", 0x201, registers.get((byte) 0x54).intValue());
        gpio.setValue(null, null, 1, true);
        // Adding bit 1 gives 0x203, so the earlier masked set was not lost.
        assertEquals("pins 0, 1 and 9 high", 0x203, registers.get((byte) 0x54).intValue());
    }
}
