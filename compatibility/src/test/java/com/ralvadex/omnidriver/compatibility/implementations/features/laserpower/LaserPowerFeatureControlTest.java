/*
 * Checks the master LaserPowerFeatureControl's response to a refresh coupling when the filter
 * reports a maximum position of 18 and a current position of 5. The proxied
 * LaserPowerFeatureInterface records every setFilterPosition value. Every other call gets false,
 * 0, an empty string or null from zero. The test expects exactly one write, of 14.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.LaserPowerFeatureInterface;
import com.ralvadex.omnidriver.compatibility.implementations.FeatureCoupling;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The master laser power panel of a device whose filter has no position markers.
 */
public class LaserPowerFeatureControlTest {

    @Test
    public void refreshWithoutPositionMarkersWritesTheSliderPosition() throws Exception {
        List<Integer> written = new ArrayList<>();
        LaserPowerFeatureInterface intf = (LaserPowerFeatureInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {LaserPowerFeatureInterface.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAggregate": return "IDRaman";
                        case "getMaximumFilterPosition": return 18;
                        case "getFilterPosition": return 5;
                        // Only args[1] is recorded as the written position; the first argument is
                        // not checked.
                        case "setFilterPosition": written.add((Integer) args[1]); return null;
                        default: return zero(method.getReturnType());
                    }
                });
        DeviceInterface device = (DeviceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {DeviceInterface.class}, (proxy, method, args) -> zero(method.getReturnType()));
        LaserPowerFeatureControl control =
                (LaserPowerFeatureControl) new LaserPowerFeature(device, intf, null).getMasterControls()[0];
        // The aggregate name matches getAggregate's answer, so the coupling is addressed to this
        // control.
        control.receiveEvent(new FeatureCoupling("IDRaman", "IDRAMAN_refreshSutter", true));
        assertEquals(List.of(14), written);
    }

    /**
     * Returns defaults for boolean and int because a proxy that returns null for a primitive
     * return type throws NullPointerException; any other primitive return type gets null here.
     */
    private static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        return type == String.class ? "" : null;
    }
}
