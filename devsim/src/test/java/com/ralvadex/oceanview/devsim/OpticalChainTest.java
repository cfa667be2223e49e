/*
 * Tests the simulated spectrometer's optical chain on the first device a new SimulatedDriver
 * offers. It borrows the feature and counts helpers from SimulatedDriverTest to find features by
 * type and to read the counts array from a Data. Before each test, quietDevice applies a readout
 * noise context with its flag set to false, so expected counts can be compared with a tolerance of
 * zero. Each test then applies one context (shutter, integration time or test colour sample) and
 * checks the counts, the alerts or the filtered spectrum that result.
 */
package com.ralvadex.oceanview.devsim;

import com.ralvadex.oceanview.devsim.api.features.SimulatedSpectrometerFeature;
import com.ralvadex.oceanview.devsim.api.features.artifact.IntegrationTimeArtifactFeature;
import com.ralvadex.oceanview.devsim.api.features.artifact.IntegrationTimeArtifactFeatureContext;
import com.ralvadex.oceanview.devsim.api.features.artifact.ReadoutNoiseArtifactFeature;
import com.ralvadex.oceanview.devsim.api.features.artifact.ReadoutNoiseArtifactFeatureContext;
import com.ralvadex.oceanview.devsim.api.features.filter.ShutterLightFilterFeature;
import com.ralvadex.oceanview.devsim.api.features.filter.ShutterLightFilterFeatureContext;
import com.ralvadex.oceanview.devsim.api.features.filter.TCS_LightFilterFeature;
import com.ralvadex.oceanview.devsim.api.features.filter.TCS_LightFilterFeatureContext;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlertPriority;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.spam.constants.TestColorSamples;
import com.ralvadex.spam.constants.testcolorsamples.CIETestColorSample;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import static com.ralvadex.oceanview.devsim.SimulatedDriverTest.counts;
import static com.ralvadex.oceanview.devsim.SimulatedDriverTest.feature;
import static org.junit.Assert.*;

/**
 * Rules of the simulator's optical chain (sources, then filters, then artifacts), with the readout
 * noise turned off so the counts are exact.
 */
public class OpticalChainTest {

    private Device dev;

    @Before
    public void quietDevice() throws Exception {
        // The device comes from a new SimulatedDriver rather than from the Lookup, and unlike
        // spectrumFollowsIntegrationTime it is not opened before data is read.
        dev = new SimulatedDriver().getAvailableDevices().get(0);
        feature(dev, ReadoutNoiseArtifactFeature.class).applyContext(new ReadoutNoiseArtifactFeatureContext(750, false));
    }

    @Test
    public void closedShutterLeavesOnlyTheBaseline() throws Exception {
        feature(dev, ShutterLightFilterFeature.class).applyContext(new ShutterLightFilterFeatureContext(false));
        double[] c = counts(feature(dev, SimulatedSpectrometerFeature.class).getData());
        // With the shutter closed no light passes, so every pixel should hold only the 5 %
        // baseline on the 0..0.95 to 16 bit scale: 0.05 / 0.95 × 65535 ≈ 3449.2, which rounds to
        // 3449.
        double baseline = Math.round(0.05 / 0.95 * 65535);
        // Checking both min and max against the same value proves that every one of the pixels is
        // flat at the baseline.
        assertEquals(baseline, Arrays.stream(c).min().getAsDouble(), 0.0);
        assertEquals(baseline, Arrays.stream(c).max().getAsDouble(), 0.0);
    }

    @Test
    public void overexposureClipsAtFullScaleAndRaisesTheSaturationAlert() throws Exception {
        // With the peak scaled by t / 0.12 s, a time of 0.3 gives 2.5, so (2.5 × 0.95 + 0.05) /
        // 0.95 × 65535 ≈ 167288, far above full scale; the pixel must be clipped to 65535.
        feature(dev, IntegrationTimeArtifactFeature.class).applyContext(new IntegrationTimeArtifactFeatureContext(0.3, 0.001, 3.0));
        Data data = feature(dev, SimulatedSpectrometerFeature.class).getData();
        assertEquals(65535, counts(data)[1024], 0.0);
        // Taking get(0) assumes the saturation alert is the first and only alert attached to this
        // scan.
        DriverAlert alert = data.getMetadata().getDriverAlerts().get(0);
        assertEquals("SaturationAlert", alert.getKey());
        assertEquals(DriverAlertPriority.ERROR, alert.getPriority());
    }

    @Test
    public void testColorSampleFilterMultipliesBySampleReflectance() throws Exception {
        TCS_LightFilterFeature tcs = feature(dev, TCS_LightFilterFeature.class);
        tcs.applyContext(new TCS_LightFilterFeatureContext(2, true));
        // The reference reflectances are taken from index 1 of the TestColorSamples array, so the
        // context above must select that same sample.
        CIETestColorSample sample = TestColorSamples.getTestColorSamples()[1];
        double[] light = new double[sample.getWavelengths().length];
        // A flat input of 0.5 makes each output exactly half the reflectance at that wavelength;
        // for example, a reflectance of 0.3 should give 0.15.
        Arrays.fill(light, 0.5);
        // Calling filterSpectrum directly bypasses getData, so only this filter is exercised, with
        // the sample's own wavelength grid.
        double[] out = tcs.filterSpectrum(sample.getWavelengths(), light);
        for (int i = 0; i < out.length; i++) {
            // A tolerance of 1e-9 absorbs floating-point rounding in the multiplication.
            assertEquals(0.5 * sample.getValues()[i], out[i], 1e-9);
        }
    }
}
