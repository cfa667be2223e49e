/*
 * Checks that an accessory type registered as same-module-only is recommended only when its module
 * is the primary feature's module. Both features are proxies that answer getModule alone.
 */
package com.ralvadex.oceanview.driverlayer.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;

import java.lang.reflect.Proxy;

import org.junit.Test;

public class AcquisitionAccessoryFeaturesTest {

    private static Feature feature(Module module) {
        // Proxies of one interface from one class loader share a single class, so registering the
        // primary's class also covers every candidate made here.
        return (Feature) Proxy.newProxyInstance(Feature.class.getClassLoader(), new Class[] {Feature.class},
                (proxy, method, args) -> "getModule".equals(method.getName()) ? module : null);
    }

    /** A same-module-only accessory is recommended from the primary feature's module alone. */
    @Test
    public void sameModuleAccessoryFromAnotherModuleIsNotRecommended() {
        // A module that answers null to everything; it matters only as the shared object both
        // features return.
        Module own = (Module) Proxy.newProxyInstance(Module.class.getClassLoader(), new Class[] {Module.class},
                (proxy, method, args) -> null);
        Feature primary = feature(own);
        AcquisitionAccessoryFeatures accessories = new AcquisitionAccessoryFeatures();
        accessories.addAccessoryFeatureType(primary.getClass(), true);
        assertTrue(accessories.isRecommendedAccessory(primary, feature(own)));
        // A candidate whose module is null is not recommended.
        assertFalse(accessories.isRecommendedAccessory(primary, feature(null)));
    }
}
