package com.ralvadex.oceanview.core.managers;

import static org.junit.Assert.assertEquals;

import com.ralvadex.oceanview.core.interfaces.ResourceConsumer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Acquisitions take turns on one device: the device goes to the next waiting acquisition only when
 * the one using it lets it go.
 */
public class ResourceManagerTest {

    @Test
    public void deviceIsHandedOnOnlyByTheAcquisitionUsingIt() {
        List<String> granted = new ArrayList<>();
        ResourceConsumer a = id -> granted.add("a");
        ResourceConsumer b = id -> granted.add("b");
        ResourceConsumer c = id -> granted.add("c");
        ResourceManager.addDevice(7);
        ResourceManager.requestDevice(a, 7);
        ResourceManager.requestDevice(b, 7);
        ResourceManager.requestDevice(c, 7);

        // c is stopped while it waits
        ResourceManager.releaseDevice(c, 7);
        assertEquals(List.of("a"), granted);

        ResourceManager.releaseDevice(a, 7);
        ResourceManager.releaseDevice(b, 7);
        ResourceManager.requestDevice(c, 7);
        assertEquals(List.of("a", "b", "c"), granted);
    }
}
