/*
 * Checks that OmniDriverDevice rebuilds its feature list on each open. A proxied DeviceInterface
 * answers its first open with 7 and its second with 0, and exposes one module that carries a
 * firmware update feature and a temperature sensor feature. The test opens the same wrapper,
 * counts its features, closes it, reopens it and counts again, so the two counts depend on the
 * shared openCodes index that each open call advances. Every interface is a dynamic proxy built by
 * proxy, which maps method names to answers and fills in primitive defaults.
 */
package com.ralvadex.omnidriver.compatibility;

import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.ModuleInterface;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.api.features.FirmwareUpdateFeatureInterface;
import com.ralvadex.omnidriver.api.features.TemperatureSensorFeatureInterface;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.Function;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A device first opened in recovery mode (code 7) and then reopened normally (code 0) offers all
 * its features again, not only the firmware update.
 */
public class OmniDriverDeviceRecoveryModeTest {

    @Test
    public void normalReopenAfterRecoveryOffersAllFeatures() {
        // The two features have different families, so the counts 1 and 2 tell the firmware-only
        // list apart from the full one.
        final FeatureInterface[] features = {
            proxy(FirmwareUpdateFeatureInterface.class, m -> "getFeatureFamily".equals(m.getName()) ? FeatureFamilies.OOI_FIRMWARE_FEATURE : null),
            proxy(TemperatureSensorFeatureInterface.class, m -> "getFeatureFamily".equals(m.getName()) ? FeatureFamilies.OOI_TEMPERATURE_SENSOR_FEATURE : null)};
        final ModuleInterface module = proxy(ModuleInterface.class, m -> "getFeatures".equals(m.getName()) ? features : null);
        final int[] openCodes = {7, 0};
        // A one-element array lets the lambda advance the counter; a third open would index past
        // openCodes and throw ArrayIndexOutOfBoundsException inside the proxy.
        final int[] opens = {0};
        // open returns openCodes[0] = 7 and then openCodes[1] = 0; getAllModules always returns
        // the single module, and every other method falls through to proxy's defaults.
        DeviceInterface device = proxy(DeviceInterface.class, m -> "open".equals(m.getName()) ? openCodes[opens[0]++]
                : "getAllModules".equals(m.getName()) ? new ModuleInterface[] {module} : null);

        OmniDriverDevice odd = new OmniDriverDevice(device, "QE-PRO Spectrometer", "QE-PRO");
        odd.open();
        assertEquals("features in recovery mode", 1, odd.getDeviceFeatures().size());
        odd.close();
        // The reopen uses the same wrapper, so this count must not reuse the list built during the
        // recovery-mode open.
        odd.open();
        assertEquals("features after a normal reopen", 2, odd.getDeviceFeatures().size());
    }

    /** Answers from the function, or the type's default value where it gives null. */
    private static <T> T proxy(Class<T> type, final Function<Method, Object> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
            Object value = answers.apply(method);
            Class<?> r = method.getReturnType();
            // A null answer is returned unchanged for reference and void return types; for a
            // primitive return type it is replaced by that type's default (0, false), read from a
            // new one-element array, because a proxy handler returning null for a primitive throws
            // NullPointerException.
            return null != value || !r.isPrimitive() || r == void.class ? value : Array.get(Array.newInstance(r, 1), 0);
        }));
    }
}
