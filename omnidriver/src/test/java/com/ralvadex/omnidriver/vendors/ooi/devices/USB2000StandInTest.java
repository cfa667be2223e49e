/*
 * Runs one USB2000 from discovery to a spectrum. It probes only the USB bus of an exemplar device,
 * claims the single found location with a fresh instance, wraps it in DeviceInterfaceImpl and
 * opens it. While the device is open it reads the serial number and checks the wavelength table
 * against a quadratic. It then takes spectra at two integration times and compares their
 * dark-subtracted peaks; the finally block closes the device whichever assertion fails.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import static org.junit.Assert.*;

import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceImpl;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.features.OOISpectrometerFeatureInterface;
import com.ralvadex.omnidriver.api.features.SerialNumberFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.DeviceLocationProber;
import java.util.List;
import org.junit.Test;

/**
 * Reads a spectrum through the USB bus and device classes from the native USB stand-in
 * (stubs/natives, found through java.library.path), which presents one USB2000.
 */
public class USB2000StandInTest {

    @Test
    public void spectrumFollowsIntegrationTime() {
        // Only the USB bus is probed, as DeviceDiscoverer does for each bus: its getAvailableDevices
        // would also run the network types' multicast probe on every interface of the machine.
        Device exemplar = new USB2000();
        // The first USB bus of the exemplar is cast to DeviceLocationProber so that its own probe
        // runs alone.
        List<DeviceLocator> found = ((DeviceLocationProber) exemplar.getBusesOfFamily(BusFamilies.USB_BUS).get(0)).probeDevices();
        assertEquals(1, found.size());
        // The exemplar serves only to reach the bus; the instance created from it is the one that
        // claims the found location.
        Device usb = exemplar.createNewInstance();
        usb.setClaimedLocation(found.get(0));
        DeviceInterface device = new DeviceInterfaceImpl(usb);
        assertEquals("USB2000", device.getDeviceName());
        assertEquals(0, device.open());
        try {
            SerialNumberFeatureInterface serial = (SerialNumberFeatureInterface)
                    device.getFeaturesOfType(FeatureFamilies.OOI_SERIAL_NUMBER_FEATURE)[0];
            assertEquals("USB2STUB0001", serial.readSerialNumber());

            OOISpectrometerFeatureInterface spectrometer = (OOISpectrometerFeatureInterface)
                    device.getFeaturesOfType(FeatureFamilies.OOI_SPECTROMETER_FEATURE)[0];
            double[] nm = spectrometer.getWavelengthsNanometers();
            assertEquals(2048, nm.length);
            assertEquals(340.0, nm[0], 1e-9);
            // The last pixel lies on the same quadratic: 340 + 777.86 - 67.043344 gives about
            // 1050.8167 nm.
            assertEquals(340.0 + 0.38 * 2047 - 1.6e-05 * 2047 * 2047, nm[2047], 1e-6);

            spectrometer.setIntegrationTime(10000);
            double[] short10 = spectrometer.getSpectrumCounts(null);
            spectrometer.setIntegrationTime(40000);
            double[] long40 = spectrometer.getSpectrumCounts(null);
            // Checked after both reads, so a failure in either spectrum shows up here.
            assertEquals(0, device.getLastErrorCode());
            int peak = 0;
            // The scan starts at 1 because peak begins at pixel 0; a strict comparison keeps the
            // lowest index on ties.
            for (int i = 1; i < long40.length; i++) {
                if (long40[i] > long40[peak]) {
                    peak = i;
                }
            }
            assertEquals(546.1, nm[peak], 1.0);
            // Pixel 5 is taken as the dark level and subtracted from both spectra.
            double dark = long40[5];
            // The dark-subtracted peak should scale with integration time: 40000 / 10000 gives 4,
            // within 0.2.
            assertEquals(4.0, (long40[peak] - dark) / (short10[peak] - dark), 0.2);
        } finally {
            device.close();
        }
    }
}
