/*
 * Builds an AdjustCalibrationContext from two ints and a false flag, and checks that
 * getValueTypeForKey answers Integer for every key its properties report; if no keys are reported,
 * the loop asserts nothing.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.internals;

import org.junit.Test;

import static org.junit.Assert.*;

public class AdjustCalibrationContextTest {

    @Test
    public void everyReportedKeyHasIntegerType() throws Exception {
        AdjustCalibrationContext ctx = new AdjustCalibrationContext(new int[]{5, 7}, false);
        for (String key : ctx.getContextProperties().stringPropertyNames()) {
            assertEquals(Integer.class, ctx.getValueTypeForKey(key));
        }
    }
}
