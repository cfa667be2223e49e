/*
 * Round-trips lamp settings through the persistence files. A LightSourceFeature over a proxied
 * interface with three lamps saves with argument 3 into a temporary folder set as the WriteFeature
 * directory. ReadFeature then loads that folder, and a new feature over the same interface loads
 * with argument 3. Both directory settings are held statically, so the steps must run in this
 * order: set the write directory, save, set the read directory, call loadFeatures, then call
 * loadPersistence.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightsource;

import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.LightSourceFeatureInterface;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * Saving and loading the lamp settings of a device with three light sources, the second of which
 * cannot be switched.
 */
public class LightSourceFeatureTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void everyLampComesBackWithTheDeviceCapabilities() throws Exception {
        LightSourceFeatureInterface lamps = (LightSourceFeatureInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {LightSourceFeatureInterface.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLightSourceCount": return 3;
                        // Lamp 1 answers false and lamps 0 and 2 answer true.
                        case "hasLightSourceEnable": return !Integer.valueOf(1).equals(args[0]);
                        case "hasVariableIntensity":
                        case "isLightSourceEnabled": return true;
                        // Every lamp reports an intensity of 0.25.
                        case "getIntensity": return 0.25;
                        case "getModuleID": return 0;
                        // String methods not listed answer "lamp" and the rest get null, so an
                        // unlisted method with a primitive return type would throw
                        // NullPointerException.
                        default: return method.getReturnType() == String.class ? "lamp" : null;
                    }
                });
        DeviceInterface device = (DeviceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {DeviceInterface.class}, (proxy, method, args) -> null);
        String dir = folder.getRoot().getPath();
        // The setters return true when they accept the directory; both are checked before any file
        // is written or read.
        assertTrue(WriteFeature.setDirectoryLocation(dir));
        new LightSourceFeature(device, lamps, null).savePersistence(3);
        assertTrue(ReadFeature.getInstance().setDirectoryLocation(dir));
        // Runs after the save so that the saved file is already in the folder being read.
        ReadFeature.getInstance().loadFeatures();

        // A new feature over the same proxy, so the values checked come from loadPersistence and
        // are read back through the first master control's context.
        LightSourceFeature loaded = new LightSourceFeature(device, lamps, null);
        loaded.loadPersistence(3);
        List<LightSourceFeatureContext.LightSource> bulbs =
                ((LightSourceFeatureContext) loaded.getMasterControls()[0].getCurrentContext()).getLightSources();
        assertEquals(3, bulbs.size());
        assertEquals(0.25, bulbs.get(2).getIntensity(), 1e-9);
        assertFalse(bulbs.get(1).isEnableAvailable());
    }
}
