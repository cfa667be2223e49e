/*
 * Registers the test as a Guava EventBus subscriber on the Bridge bus, reads a
 * NonlinearityCorrectionChangeEvent's context twice, and expects exactly one post, so a second
 * read of the context must not post again. Unregistering in finally removes this instance from the
 * shared bus even when a read throws.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.driverlayer.Bridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The controls update notice that reading the event's context posts on the bridge bus.
 */
public class NonlinearityCorrectionChangeEventTest {

    private final List<String> posted = new ArrayList<>();

    /**
     * Guava delivers every String posted on the bus to this method, so any unrelated String posted
     * during the reads would also be counted.
     */
    @Subscribe
    public void receive(String command) {
        posted.add(command);
    }

    @Test
    public void contextReadTwicePostsOneControlsUpdate() {
        NonlinearityCorrectionChangeEvent event =
                new NonlinearityCorrectionChangeEvent(this, new NonlinearityCorrectionContext(true));
        Bridge.getInstance().getEventBus().register(this);
        try {
            event.getContext();
            event.getContext();
        } finally {
            Bridge.getInstance().getEventBus().unregister(this);
        }
        assertEquals(1, posted.size());
    }
}
