package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.OOIRamanSpectrometerFeatureInterface;

import java.lang.reflect.Proxy;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The Raman spectrometer feature over a scripted device without reference spectrum support.
 */
public class IDRamanSpectrometerFeatureTest {

    @Test
    public void spectrumWithoutReferenceSupportKeepsItsCounts() throws Exception {
        OOIRamanSpectrometerFeatureInterface intf = (OOIRamanSpectrometerFeatureInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {OOIRamanSpectrometerFeatureInterface.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSpectrumCounts": return new double[] {100, 200, 300};
                        case "getRamanShiftsWavenumbers": return new double[] {500, 1000, 1500};
                        case "getIntegrationTimeMinimumMicroseconds": return 1000L;
                        case "getIntegrationTimeMaximumMicroseconds": return 10000000L;
                        case "getIntegrationTimeIncrementMicroseconds": return 1000L;
                        case "getMaxIntensityCounts": return 65535;
                        case "getModelVersion": return 1;
                        default: return OOISpectrometerFeatureTest.zero(method.getReturnType());
                    }
                });
        DeviceInterface device = (DeviceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {DeviceInterface.class},
                (proxy, method, args) -> OOISpectrometerFeatureTest.zero(method.getReturnType()));
        IDRamanSpectrometerFeature feature = new IDRamanSpectrometerFeature(device, intf, null);
        // Peak cleaning off; referencing stays at its default, on.
        feature.controlStateChanged(new CleanPeaksChangeEvent(this, new CleanPeaksContext(false)));
        double[] counts = (double[]) feature.getData().getNamedQuantity(1).getElements();
        assertArrayEquals(new double[] {100, 200, 300}, counts, 0.0);
    }
}
