/*
 * Checks that DataProperties gathers the driver alerts of each FeatureContextPropertiesProvider,
 * the one given to the constructor and then any added later, keeping them in that order. The
 * provider helper builds a dynamic proxy with no real implementation class.
 */
package com.ralvadex.oceanview.driverlayer.baseclasses;

import static org.junit.Assert.assertEquals;

import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlertPriority;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesProvider;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.junit.Test;

public class DataPropertiesTest {

    private static FeatureContextPropertiesProvider provider(DriverAlert alert, String... keys) {
        Properties values = new Properties();
        for (String key : keys) {
            values.setProperty(key, "1");
        }
        // The proxy answers getContextProperties with a Properties that maps each given key to "1"
        // and getAlerts with a one-element list. Every other method returns null, which would
        // throw NullPointerException for a method returning a primitive.
        return (FeatureContextPropertiesProvider) Proxy.newProxyInstance(DataPropertiesTest.class.getClassLoader(),
                new Class[] {FeatureContextPropertiesProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContextProperties": return values;
                        case "getAlerts": return Collections.singletonList(alert);
                        default: return null;
                    }
                });
    }

    /** Each provider's alerts are kept once, whether it has three keys or none. */
    @Test
    public void eachProviderAddsItsAlertsOnce() {
        DriverAlert saturated = new DriverAlert("SaturationAlert", "Saturated", 0, DriverAlertPriority.ERROR, null);
        DriverAlert cold = new DriverAlert("ColdAlert", "Cold", 0, DriverAlertPriority.ERROR, null);
        DataProperties dp = new DataProperties(provider(saturated, "a", "b", "c"));
        dp.addDataProperties(provider(cold));
        // Comparing against an exact list checks the count and the order together: the
        // constructor's provider first, then the added one.
        assertEquals(Arrays.asList(saturated, cold), dp.getDriverAlerts());
    }
}
