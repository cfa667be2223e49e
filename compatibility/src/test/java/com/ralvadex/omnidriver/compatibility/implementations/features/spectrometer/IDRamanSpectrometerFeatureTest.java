/*
 * Tests IDRamanSpectrometerFeature over a proxied Raman interface with three pixels of counts 100,
 * 200 and 300, integration limits of 1000 to 10000000 µs, and a model version chosen per test.
 * setIntegrationTime values are recorded in integrationTimes, getJsonFormat throws a sentinel
 * IllegalStateException, and unlisted methods get defaults from OOISpectrometerFeatureTest.zero.
 * One test checks that the counts pass through unchanged with peak cleaning off; the other checks
 * what version 2 sends before it reads a reply.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.OOIRamanSpectrometerFeatureInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The Raman spectrometer feature over a scripted device without reference spectrum support.
 */
public class IDRamanSpectrometerFeatureTest {

    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final List<Object> integrationTimes = new ArrayList<>();

    private IDRamanSpectrometerFeature feature(int version) {
        OOIRamanSpectrometerFeatureInterface intf = (OOIRamanSpectrometerFeatureInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {OOIRamanSpectrometerFeatureInterface.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSpectrumCounts": return new double[] {100, 200, 300};
                        case "getRamanShiftsWavenumbers": return new double[] {500, 1000, 1500};
                        // The answer is a Long to match the long return type; a boxed Integer
                        // would make the proxy throw ClassCastException.
                        case "getIntegrationTimeMinimumMicroseconds": return 1000L;
                        case "getIntegrationTimeMaximumMicroseconds": return 10000000L;
                        case "getIntegrationTimeIncrementMicroseconds": return 1000L;
                        case "getMaxIntensityCounts": return 65535;
                        case "getMaxLaserLevel": return 3;
                        case "getModelVersion": return version;
                        case "isInterlockSafe": return true;
                        case "setIntegrationTime": integrationTimes.add(args[0]); return null;
                        // The feature hits this where it reads the device reply, which lets the
                        // version 2 test stop getData at that point.
                        case "getJsonFormat": throw new IllegalStateException("sentinel");
                        default: return OOISpectrometerFeatureTest.zero(method.getReturnType());
                    }
                });
        DeviceInterface device = (DeviceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {DeviceInterface.class},
                (proxy, method, args) -> OOISpectrometerFeatureTest.zero(method.getReturnType()));
        return new IDRamanSpectrometerFeature(device, intf, null);
    }

    @Test
    public void spectrumWithoutReferenceSupportKeepsItsCounts() throws Exception {
        IDRamanSpectrometerFeature feature = feature(1);
        // Peak cleaning off; referencing stays at its default, on.
        feature.controlStateChanged(new CleanPeaksChangeEvent(this, new CleanPeaksContext(false)));
        double[] counts = (double[]) feature.getData().getNamedQuantity(1).getElements();
        assertArrayEquals(new double[] {100, 200, 300}, counts, 0.0);
    }

    @Test
    public void version2AcquisitionSendsIntegrationTimeInMicroseconds() throws Exception {
        IDRamanSpectrometerFeature feature = feature(2);
        try {
            // Expected to stop at the sentinel thrown by getJsonFormat.
            feature.getData();
            fail("the device reply was expected to be read");
        } catch (IllegalStateException expected) {
            // getData stops at the reply, right after the integration time was sent
        }
        // The last recorded value must be 100000, that is 100 ms expressed in microseconds, sent
        // just before the reply is read.
        assertEquals(100000L, integrationTimes.get(integrationTimes.size() - 1));
    }
}
