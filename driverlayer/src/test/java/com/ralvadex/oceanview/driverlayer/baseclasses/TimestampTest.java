package com.ralvadex.oceanview.driverlayer.baseclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimestampTest {

    /** The elapsed time is counted from the epoch, and a timestamp made now dates from now. */
    @Test
    public void systemTimeCountsFromTheEpoch() throws Exception {
        Epoch device = new Epoch(new TimeValue(10, 0), 1000000L);
        assertEquals(1002500L, new Timestamp(new TimeValue(12, 500000000), device).systemTimeMillis());
        assertEquals(1234567L, new Timestamp(new TimeValue(1234, 567000000), Epoch.STANDARD).toDate().getTime());
        long before = System.currentTimeMillis();
        long now = new Timestamp().systemTimeMillis();
        assertTrue(before <= now && now <= System.currentTimeMillis());
    }
}
