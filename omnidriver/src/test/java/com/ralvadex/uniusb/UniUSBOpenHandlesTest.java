package com.ralvadex.uniusb;

import static org.junit.Assert.*;

import java.io.IOException;
import org.junit.Test;

/**
 * Two devices opened through one driver instance. The native calls are replaced here (the class
 * still loads the USB stand-in, found through java.library.path).
 */
public class UniUSBOpenHandlesTest {

    @Test
    public void closingOneDeviceLeavesTheOtherUsable() throws IOException {
        UniUSB driver = new UniUSB() {
            @Override
            long NatUSBOpenDevice(long deviceID) {
                return deviceID + 100;
            }

            @Override
            void NatUSBCloseDevice(long deviceHandle) {
            }

            @Override
            int NatUSBBulkOut(long deviceHandle, int endpointAddress, byte[] data, int numberOfBytes) {
                return numberOfBytes;
            }
        };
        long first = driver.openDevice(1);
        long second = driver.openDevice(2);
        driver.closeDevice(first);
        assertEquals(4, driver.bulkOut(second, 2, new byte[4], 4));
    }
}
