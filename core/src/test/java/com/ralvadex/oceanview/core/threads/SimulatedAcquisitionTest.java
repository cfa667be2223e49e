/*
 * Acquires one spectrum at two integration times from the simulated spectrometer and checks pixel
 * 1024 exactly. The test finds the simulated driver, opens a simulation with only the spectrometer
 * feature, and builds a device node and an acquisition node over its feature list. step sets the
 * integration time, requests a single update, and polls until new data arrives. find returns the
 * first feature of a type. The acquisition is removed and the device closed even when an assertion
 * fails.
 */
package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.core.managers.DriverManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.devsim.SimulatedDriver;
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

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The simulated spectrometer as the program acquires it: DriverManager finds SimulatedDriver in the
 * default lookup, DeviceManager opens the simulation, its node's DeviceMasterThread serves the
 * acquisition's AcquisitionThread, and the counts follow the integration time set on the
 * acquisition's control.
 */
public class SimulatedAcquisitionTest {

    @Test
    public void spectrumFollowsIntegrationTimeOfTheAcquisition() throws Exception {
        // The driver list is refreshed before it is read, so the lookup result is current.
        DriverManager.getInstance().updateDriverList();
        boolean found = false;
        for (Driver d : DriverManager.getInstance().getAllDrivers()) {
            // The or-assignment keeps found true once any driver matches, whatever comes after it.
            found |= d instanceof SimulatedDriver;
        }
        assertTrue("SimulatedDriver is not found", found);

        DeviceManager.getInstance().createSimulation(new Class[]{SimulatedSpectrometerFeature.class});
        DeviceNode device = null;
        // Of the open devices, the one whose features include the simulated spectrometer gets a
        // device node; if several matched, the last would win.
        for (Device d : DeviceManager.getInstance().getOpenDevices()) {
            if (null != find(d.getDeviceFeatures(), SimulatedSpectrometerFeature.class)) {
                device = SourceManager.createDeviceNode(d);
            }
        }
        assertNotNull("the simulation is not open", device);
        List<Feature> features = device.getFeatures();
        // The readout noise artifact is configured before the acquisition feature list is built
        // from the same features.
        find(features, ReadoutNoiseArtifactFeature.class).applyContext(new ReadoutNoiseArtifactFeatureContext(750, false));
        AcquisitionFeatureList list = AcquisitionFeatureList.buildFeatureList(features,
                find(features, SimulatedSpectrometerFeature.class).getIdentifier());
        DeviceAcquisitionNode acquisition = AcquisitionManager.createAcquisitionNode(device.getID(), list);
        try {
            // Pixel 1024 is 580 nm, the Gaussian source's peak of 1.0, scaled by t / 0.12 s, then
            // the 5 % baseline, then 16 bits over 0..0.95.
            assertEquals(Math.round((0.25 * 0.95 + 0.05) / 0.95 * 65535), step(acquisition, list, 0.03), 0.0);
            // Here 0.06 / 0.12 = 0.5 and (0.5 * 0.95 + 0.05) / 0.95 * 65535 ≈ 36216.7, rounded to
            // 36217; for 0.03 the same steps give 0.2875 / 0.95 * 65535 ≈ 19833. The delta is 0,
            // so the counts must match exactly.
            assertEquals(Math.round((0.5 * 0.95 + 0.05) / 0.95 * 65535), step(acquisition, list, 0.06), 0.0);
        } finally {
            AcquisitionManager.remove(acquisition);
            device.close();
        }
    }

    /**
     * Sets the time on the acquisition's Integration Time control, as the dashboard does, and
     * takes one step.
     */
    private static double step(DeviceAcquisitionNode acquisition, AcquisitionFeatureList list, double seconds) throws Exception {
        // Only the integration time element is touched; it must already be active, and its first
        // control takes the new time in seconds.
        for (AcquisitionFeatureList.Element e : list.getElements()) {
            if (e.getFeature() instanceof IntegrationTimeArtifactFeature) {
                assertTrue(e.isActive());
                e.getControls().get(0).applyContext(new IntegrationTimeArtifactFeatureContext(seconds, 0.001, 3.0), false);
            }
        }
        // The data reference before the request; a new acquisition is detected by identity, not by
        // content.
        Data before = acquisition.getData();
        acquisition.setAcquisitionState(ActivityState.SINGLE_UPDATE);
        // Polls every 50 ms for at most 200 rounds, about 10 s, stopping as soon as getData
        // returns a different object.
        for (int i = 0; i < 200 && before == acquisition.getData(); i++) {
            Thread.sleep(50);
        }
        assertNotSame("no spectrum acquired", before, acquisition.getData());
        // Named quantity 1 is read as a double array, and its element 1024 is the pixel the
        // expected counts refer to.
        return ((NamedQuantity.DoubleArray) acquisition.getData().getNamedQuantity(1)).getAsDoubleArray()[1024];
    }

    /**
     * Returns the first feature of the given type, cast to it, or null when none matches.
     */
    private static <T extends Feature> T find(List<Feature> features, Class<T> type) {
        for (Feature f : features) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
