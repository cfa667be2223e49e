/*
 * Tests how OOISpectrometerFeature handles errors, using one proxy that implements both
 * OOISpectrometerFeatureInterface and SpectrumTypeFeatureInterface, plus a device proxy whose
 * getLastErrorCode reports the error field. Every interface call resets error to 0.
 * getSpectrumCounts then sets it to 1 when deviceGone is set or the current read index is in
 * failingReads, and the error stays visible until the next interface call. Scans are served in
 * rotation from scans, written integration times are recorded, and the spectrum mode is kept in
 * mode. Each test fills scans and sets its flags before calling feature().
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.constants.SpectrumMode;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.api.features.OOISpectrometerFeatureInterface;
import com.ralvadex.omnidriver.api.features.SpectrumTypeFeatureInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The spectrometer feature over a scripted device: each call clears the device error, as the
 * driver's adapters do, and a read listed in failingReads reports an error instead.
 */
public class OOISpectrometerFeatureTest {

    private final SpectrumMode shuttered = new SpectrumMode("Shuttered", 3, false) { };
    private final SpectrumMode normal = new SpectrumMode("Normal", 0, true) { };
    private final List<double[]> scans = new ArrayList<>();
    private final List<Integer> failingReads = new ArrayList<>();
    private final List<Long> integrationTimes = new ArrayList<>();
    /**
     * Starts shuttered, so a mode change made during autoscale that was not undone would leave
     * normal here.
     */
    private SpectrumMode mode = shuttered;
    /**
     * Counts every getSpectrumCounts call, failed or not; failingReads holds indices into this
     * count, starting at 0.
     */
    private int reads;
    private int error;
    private boolean deviceGone;

    private OOISpectrometerFeature feature() {
        Object intf = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {OOISpectrometerFeatureInterface.class, SpectrumTypeFeatureInterface.class},
                (proxy, method, args) -> {
                    error = 0;
                    switch (method.getName()) {
                        case "getSpectrumCounts":
                            error = deviceGone || failingReads.contains(reads) ? 1 : 0;
                            // reads % size cycles through the scans; with two scans, reads 0, 1
                            // and 2 return scan 0, 1 and 0. scans must not be empty, or the modulo
                            // throws ArithmeticException. clone stops the feature from altering
                            // the stored arrays.
                            return scans.get(reads++ % scans.size()).clone();
                        // The value is cast to Long because setIntegrationTime takes a long, which
                        // arrives boxed.
                        case "setIntegrationTime": integrationTimes.add((Long) args[0]); return null;
                        case "getIntegrationTimeMinimumMicroseconds": return 1000L;
                        case "getIntegrationTimeMaximumMicroseconds": return 10000000L;
                        case "getIntegrationTimeIncrementMicroseconds": return 1L;
                        case "getMaxIntensityCounts": return 65535;
                        // Four pixels, matching every scan except the three-element one in the
                        // averaging test.
                        case "getNumberOfPixels": return 4;
                        case "getWavelengthsNanometers": return new double[] {400, 500, 600, 700};
                        case "getTriggerMode": return TriggerMode.CONTINUOUS;
                        case "getSupportedTriggerModes": return EnumSet.of(TriggerMode.CONTINUOUS);
                        case "getSpectrumModes": return Arrays.asList(shuttered, normal);
                        case "getSpectrumMode": return mode;
                        case "setSpectrumMode": mode = (SpectrumMode) args[0]; return null;
                        default: return zero(method.getReturnType());
                    }
                });
        DeviceInterface device = (DeviceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {DeviceInterface.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLastErrorCode": return error;
                        case "getLastErrorDescription": return "read failed";
                        default: return zero(method.getReturnType());
                    }
                });
        // The feature is constructed with null as its third and fourth arguments.
        return new OOISpectrometerFeature(device, (OOISpectrometerFeatureInterface) intf, null, null);
    }

    /**
     * Package-private so that IDRamanSpectrometerFeatureTest can share it. It covers boolean, int,
     * long and double because a proxy returning null for those return types throws
     * NullPointerException; any other primitive return type gets null.
     */
    static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == double.class) return 0.0;
        return type == String.class ? "" : null;
    }

    @Test
    public void averageOfScansWithDifferentPixelCountsIsAnAcquisitionError() throws Exception {
        scans.add(new double[] {10, 10, 10});
        // Scan 0 has 3 pixels and scan 1 has 4, so averaging the two reads meets arrays of
        // different lengths.
        scans.add(new double[] {20, 20, 20, 20});
        OOISpectrometerFeature feature = feature();
        feature.applyContext(new ScansToAverageContext(2, 1, 100, false));
        try {
            // getData reads scan 0 and then scan 1, and must throw DataAcquisitionException rather
            // than return an average.
            Data data = feature.getData();
            fail("averaged to " + Arrays.toString((double[]) data.getNamedQuantity(1).getElements()));
        } catch (DataAcquisitionException expected) {
        }
    }

    @Test
    public void darkScanErrorRestoresTheIntegrationTime() throws Exception {
        scans.add(new double[] {5, 5, 5, 5});
        // Read index 1 fails, so the first read succeeds and the second reports error 1.
        failingReads.add(1);
        OOISpectrometerFeature feature = feature();
        try {
            // The error from the dark scan must surface as a CommunicationException.
            feature.applyContext(new StoreDarkContext(true, null));
            fail("dark stored despite the device error");
        } catch (CommunicationException expected) {
        }
        // The last integration time written must equal the feature's current time, so any time set
        // for the dark scan was written back after the error.
        assertEquals(Long.valueOf(feature.getIntegrationTime()), integrationTimes.get(integrationTimes.size() - 1));
    }

    @Test
    public void autoscaleReadErrorRestoresTheSpectrumMode() throws Exception {
        scans.add(new double[] {5, 5, 5, 5});
        // Read 0 fails, so the very first read made during autoscale reports the error.
        failingReads.add(0);
        // The last three values equal the proxy's minimum, maximum and increment of 1000, 10000000
        // and 1.
        IntegrationTimeContext context = new IntegrationTimeContext(100000L, 1000L, 10000000L, 1L);
        context.setAutoscaleIntegrationTime(true);
        try {
            feature().applyContext(context);
            fail("autoscale went on despite the device error");
        } catch (CommunicationException expected) {
        }
        // mode changes only through setSpectrumMode, so shuttered here means any switch made for
        // autoscale was undone after the error.
        assertEquals(shuttered, mode);
    }

    /**
     * The 10 s timeout fails the test if getData keeps retrying a read that always reports an
     * error.
     */
    @Test(timeout = 10000)
    public void readErrorThatPersistsEndsTheAcquisition() throws Exception {
        scans.add(new double[] {5, 5, 5, 5});
        // Every read now reports error 1, whatever failingReads holds.
        deviceGone = true;
        try {
            feature().getData();
            fail("data returned despite the device error");
        } catch (DataAcquisitionException expected) {
        }
    }
}
