/*
 * Checks the simulator as a Driver service found through the NetBeans default Lookup, and checks
 * that its spectra scale with integration time. It also holds the static helpers that
 * OpticalChainTest imports. feature returns the first of a device's features that matches a type,
 * and counts reads named quantity 1 of a Data as a double array.
 */
package com.ralvadex.oceanview.devsim;

import com.ralvadex.oceanview.devsim.api.features.SimulatedSpectrometerFeature;
import com.ralvadex.oceanview.devsim.api.features.artifact.IntegrationTimeArtifactFeature;
import com.ralvadex.oceanview.devsim.api.features.artifact.IntegrationTimeArtifactFeatureContext;
import com.ralvadex.oceanview.devsim.api.features.artifact.ReadoutNoiseArtifactFeature;
import com.ralvadex.oceanview.devsim.api.features.artifact.ReadoutNoiseArtifactFeatureContext;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.Driver;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.SimulatedDevice;

import org.junit.Test;
import org.openide.util.Lookup;

import static org.junit.Assert.*;

/**
 * The simulator as DriverManager sees it: a Driver service offering one simulated spectrometer whose
 * spectra follow the integration time.
 */
public class SimulatedDriverTest {

    @Test
    public void driverIsFoundThroughDefaultLookup() {
        SimulatedDriver driver = null;
        // Every registered Driver is scanned; if several SimulatedDriver instances were
        // registered, the last one found is kept.
        for (Driver d : Lookup.getDefault().lookupAll(Driver.class)) {
            if (d instanceof SimulatedDriver) {
                driver = (SimulatedDriver) d;
            }
        }
        assertNotNull("SimulatedDriver is not registered", driver);
        assertEquals(1, driver.getAvailableDevices().size());
        Device dev = driver.getAvailableDevices().get(0);
        assertTrue(dev instanceof SimulatedDevice);
        assertNotNull(dev.getIcon(0));
        // a saved project names the device by its model name; the driver gives the simulation back
        assertSame(dev, driver.getTypesRequiringProjectLocation(dev.getModelName()));
    }

    @Test
    public void spectrumFollowsIntegrationTime() throws Exception {
        Device dev = new SimulatedDriver().getAvailableDevices().get(0);
        // The device is opened before its features are used to read data.
        dev.open();
        SimulatedSpectrometerFeature spectrometer = feature(dev, SimulatedSpectrometerFeature.class);
        feature(dev, ReadoutNoiseArtifactFeature.class).applyContext(new ReadoutNoiseArtifactFeatureContext(750, false));
        IntegrationTimeArtifactFeature intTime = feature(dev, IntegrationTimeArtifactFeature.class);

        // Only the first argument, the time, changes between the two scans, doubling from 0.03 to
        // 0.06, so the scaled peak doubles from 0.25 to 0.5.
        intTime.applyContext(new IntegrationTimeArtifactFeatureContext(0.03, 0.001, 3.0));
        double[] shortScan = counts(spectrometer.getData());
        intTime.applyContext(new IntegrationTimeArtifactFeatureContext(0.06, 0.001, 3.0));
        double[] longScan = counts(spectrometer.getData());

        // Pixel 1024 is 580 nm, the Gaussian source's peak of 1.0, scaled by t / 0.12 s, then the 5 %
        // baseline, then 16 bits over 0..0.95.
        assertEquals(2048, longScan.length);
        // Trace: (0.25 × 0.95 + 0.05) / 0.95 × 65535 ≈ 19833.0, which rounds to 19833; the long
        // scan gives (0.5 × 0.95 + 0.05) / 0.95 × 65535 ≈ 36216.7, which rounds to 36217. Because
        // the baseline is added, the counts do not double.
        assertEquals(Math.round((0.25 * 0.95 + 0.05) / 0.95 * 65535), shortScan[1024], 0.0);
        assertEquals(Math.round((0.5 * 0.95 + 0.05) / 0.95 * 65535), longScan[1024], 0.0);
    }

    /**
     * Returns the first feature that is an instance of the type, subclasses included; an
     * AssertionError naming the type makes a missing feature fail the test clearly instead of
     * causing a null dereference later.
     */
    static <T extends Feature> T feature(Device dev, Class<T> type) {
        for (Feature f : dev.getDeviceFeatures()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " missing");
    }

    static double[] counts(Data data) {
        // The cast assumes named quantity 1 is a DoubleArray; any other quantity type throws
        // ClassCastException.
        return ((NamedQuantity.DoubleArray) data.getNamedQuantity(1)).getAsDoubleArray();
    }
}
