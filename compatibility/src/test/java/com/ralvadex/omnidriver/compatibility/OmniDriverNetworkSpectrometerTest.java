package com.ralvadex.omnidriver.compatibility;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.buses.CommunicationBus;
import com.ralvadex.oceanview.driverlayer.buses.IP4BusLocation;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.MetaDevice;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.compatibility.implementations.MetaDeviceImpl;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.IntegrationTimeContext;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.OOISpectrometerFeature;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The network device path: the OceanFX type added by address through OmniDriver, opened, and its
 * spectra read, against the stand-in network spectrometer (stubs/obp-spectrometer) started on a
 * free loopback port. The device is built from the specified type as getAvailableDevices would
 * wrap it, without the multicast probe that getAvailableDevices also runs.
 */
public class OmniDriverNetworkSpectrometerTest {

    private Process standIn;
    private int port;

    @Before
    public void startStandIn() throws Exception {
        // The path is relative, so the tests expect to run from a directory whose parent holds
        // stubs/obp-spectrometer.
        File source = new File("../stubs/obp-spectrometer/ObpSpectrometer.java");
        // Uses the java launcher of the running JDK. Stderr is merged into stdout, so the first
        // line read is whatever the process prints first.
        standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", source.getPath(), "0")
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
        // The port is the text after the last colon; for example, a line ending in ":54321" gives
        // 54321. If the process exits before printing, readLine returns null and this line throws
        // NullPointerException.
        port = Integer.parseInt(line.substring(line.lastIndexOf(':') + 1));
    }

    @After
    public void stopStandIn() {
        // destroy only signals the process; the test does not wait for it to exit.
        standIn.destroy();
    }

    @Test(timeout = 120000)
    public void spectrumFromAddedNetworkDeviceFollowsIntegrationTime() throws Exception {
        OmniDriver driver = OmniDriver.getInstance();
        // The loop keeps the last type named OceanFX; type stays null if the driver offers none,
        // and the assertion below reports that case.
        MetaDeviceImpl type = null;
        for (MetaDevice m : driver.getTypesRequiringDeviceLocation()) {
            if ("OceanFX".equals(m.getName())) {
                type = (MetaDeviceImpl) m;
            }
        }
        assertNotNull("OceanFX offered for adding by address", type);
        // Attaches the loopback address and parsed port to the type, so that the open below
        // reaches the spectrometer process.
        driver.specifyDeviceLocation(type, new IP4BusLocation(CommunicationBus.NETWORK_TCPIP4, "127.0.0.1", port));

        // The wrapper takes the type's own description and name as its labels.
        OmniDriverDevice device = new OmniDriverDevice(type.getDeviceInterface(), type.getDescription(), type.getName());
        device.open();
        try {
            assertTrue(device.isOpen());
            assertEquals("FX-STANDIN-01", device.getIdentificationString());
            OOISpectrometerFeature spectrometer = null;
            for (Feature f : device.getDeviceFeatures()) {
                if (f instanceof OOISpectrometerFeature) {
                    spectrometer = (OOISpectrometerFeature) f;
                }
            }
            assertNotNull(spectrometer);

            // Index 0 of the returned Data holds the wavelengths and index 1 holds the counts, as
            // the casts here assume.
            Data first = acquire(spectrometer, 10000);
            double[] wavelengths = (double[]) first.getNamedQuantity(0).getElements();
            double[] at10ms = (double[]) first.getNamedQuantity(1).getElements();
            // The two arrays are compared at the same pixel index, so both acquisitions must
            // return 2048 pixels.
            double[] at50ms = (double[]) acquire(spectrometer, 50000).getNamedQuantity(1).getElements();
            assertEquals(2048, at10ms.length);
            // Wavelengths come from the four coefficients the device holds (350 nm intercept).
            assertEquals(350.0, wavelengths[0], 1e-3);
            assertTrue(wavelengths[2047] > 800 && wavelengths[2047] < 840);
            // Electric dark correction removes the dark level, so counts scale with the time.
            int peak = 0;
            // Finds the index of the largest count at 10 ms; the loop starts at 1 because peak
            // begins at 0, and ties keep the earlier index.
            for (int i = 1; i < at10ms.length; i++) {
                if (at10ms[i] > at10ms[peak]) {
                    peak = i;
                }
            }
            assertTrue(at10ms[peak] > 1000);
            // With the dark level removed, counts are proportional to integration time. 50000 /
            // 10000 µs gives a ratio of 5, so a peak of 1200 counts at 10 ms must read about 6000
            // at 50 ms, within 0.01 of that ratio.
            assertEquals(5.0, at50ms[peak] / at10ms[peak], 0.01);
        } finally {
            // Closing in finally keeps a failed assertion from leaving the device connection open.
            device.close();
        }
    }

    @Test(timeout = 120000)
    public void reopeningAddsNoFeatureTwice() throws Exception {
        OmniDriver driver = OmniDriver.getInstance();
        int reopened = 0;
        for (MetaDevice m : driver.getTypesRequiringDeviceLocation()) {
            if ("OceanHDX".equals(m.getName()) || "OceanFX".equals(m.getName())) {
                reopened++;
                // Both types point at the same process; each is closed before the loop reaches the
                // next.
                driver.specifyDeviceLocation(m, new IP4BusLocation(CommunicationBus.NETWORK_TCPIP4, "127.0.0.1", port));
                DeviceInterface device = ((MetaDeviceImpl) m).getDeviceInterface();
                assertEquals(0, device.open());
                int features = device.getAllFeatures().length;
                device.close();
                assertEquals(0, device.open());
                assertEquals(m.getName() + " features after reopening", features, device.getAllFeatures().length);
                device.close();
            }
        }
        // Requiring two matches stops the loop from passing when neither type is offered.
        assertEquals(2, reopened);
    }

    /**
     * Applies the requested integration time in microseconds, with the other three arguments fixed
     * for every call, and then reads one spectrum at that setting.
     */
    private static Data acquire(OOISpectrometerFeature spectrometer, long micros) throws Exception {
        spectrometer.applyContext(new IntegrationTimeContext(micros, 1000, 60000000, 1000));
        return spectrometer.getData();
    }
}
