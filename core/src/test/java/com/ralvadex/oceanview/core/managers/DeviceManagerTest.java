/*
 * Tests the DeviceManager singleton against TestDriver, which the default lookup finds through its
 * ServiceProvider registration. The tests cover probing, simulations, closing and failed devices,
 * and the remembered bus locations. Because the manager and its module preferences are shared by
 * the whole JVM, setUp wipes preferences and devices, resets the driver and attaches the Events
 * recorder, and tearDown detaches it and wipes preferences again. Events logs each listener call
 * as a string, and await polls that log for events that arrive on other threads.
 */
package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.core.interfaces.DeviceManagerListener;
import com.ralvadex.oceanview.driverlayer.buses.BusLocation;
import com.ralvadex.oceanview.driverlayer.buses.CommunicationBus;
import com.ralvadex.oceanview.driverlayer.buses.IP4BusLocation;
import com.ralvadex.oceanview.driverlayer.buses.USBBusLocation;
import com.ralvadex.oceanview.driverlayer.buses.VirtualBusLocation;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.Driver;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.MetaDevice;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.BusProperties;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.SimulatedDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openide.util.NbPreferences;
import org.openide.util.lookup.ServiceProvider;

import static org.junit.Assert.*;

/**
 * DeviceManager over a small driver registered for the test: one USB device, one network device
 * and one simulation.
 */
public class DeviceManagerTest {

    /**
     * One instance for the whole JVM, so each test only sees a clean manager because of setUp.
     */
    private final DeviceManager manager = DeviceManager.getInstance();
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        // Preferences stored for the manager's module are wiped before and after each test, so a
        // value one test writes is not read by the next.
        NbPreferences.forModule(DeviceManager.class).clear();
        manager.clearAllDevices();
        // Closes the three devices and empties the recorded locations and failures.
        TestDriver.get().reset();
        // Attached after clearAllDevices, so the clearing is not logged.
        manager.addListener(events);
    }

    @After
    public void tearDown() throws Exception {
        manager.removeListener(events);
        NbPreferences.forModule(DeviceManager.class).clear();
    }

    @Test
    public void probeOpensLocalDevicesButNotRemoteOrSimulated() {
        TestDriver driver = TestDriver.get();
        // The assertions below rely on the probe having run to the end.
        manager.waitForDeviceProbe();

        assertEquals(Arrays.asList(driver.usb, driver.network), manager.getAllDevices());
        // Of the three devices only the USB one is opened: the network device is remote and the
        // simulation is not opened by a probe.
        assertArrayEquals(new Device[]{driver.usb}, manager.getOpenDevices());
        assertTrue(driver.usb.isOpen());
        assertFalse(driver.simulation.isOpen());
        assertTrue(events.log.contains("opened " + driver.usb.getName()));
        assertTrue(events.log.contains("finished"));

        // remote devices join in once allowed; the next probe opens them
        manager.setAutoOpenRemoteDevicesEnabled(true);
        // Clearing the probe state lets the next wait probe again, this time under the new remote
        // setting.
        manager.clearProbeState();
        manager.waitForDeviceProbe();
        assertTrue(driver.network.isOpen());
    }

    @Test
    public void withoutAutoOpenTheSimulatorIsCreatedWhenAllowed() {
        TestDriver driver = TestDriver.get();
        manager.setAutoOpenDevicesEnabled(false);
        manager.setAutoCreateSimulatorEnabled(true);
        manager.waitForDeviceProbe();

        // any installed simulation will do (devsim's is on the test classpath too)
        assertFalse(driver.usb.isOpen());
        // Exactly one device is open and it is a simulation known to the manager; which driver
        // supplied it is not checked.
        Device[] open = manager.getOpenDevices();
        assertEquals(1, open.length);
        assertTrue(open[0] instanceof SimulatedDevice && manager.getAllDevices().contains(open[0]));
    }

    @Test
    public void simulationIsOpenedOnRequestAndListedFirst() {
        TestDriver driver = TestDriver.get();
        manager.waitForDeviceProbe();
        // The first request asks for SimFeature, which the test simulation offers; the second asks
        // for no feature.
        manager.createSimulation(new Class[]{SimFeature.class});
        manager.createSimulation(new Class[0]);

        Device[] open = manager.getOpenDevices();
        // The USB device from the probe plus a single simulation: two requests still open the
        // simulation once, and it is listed before the USB device.
        assertEquals(2, open.length);
        assertSame(driver.simulation, open[0]);
        assertTrue(driver.simulation.isOpen());
        assertEquals(1, Collections.frequency(events.log, "opened " + driver.simulation.getName()));
    }

    @Test
    public void closeIsReportedOnceAndFailedDeviceIsDropped() throws Exception {
        TestDriver driver = TestDriver.get();
        manager.waitForDeviceProbe();

        manager.closeDevice(driver.usb, null);
        // Closing an already closed device must not report a second close.
        manager.closeDevice(driver.usb, null);
        // The close is reported on another thread, so the log is polled.
        events.await("closed " + driver.usb.getName());
        assertFalse(driver.usb.isOpen());
        assertEquals(0, manager.getOpenDevices().length);
        // Gives a duplicate close event time to arrive before counting.
        Thread.sleep(200);
        assertEquals(1, Collections.frequency(events.log, "closed " + driver.usb.getName()));

        // A device error removes the device from the list and hands it to the driver's
        // removeFailedDevice.
        manager.notifyDeviceError(driver.network);
        events.await("removed " + driver.network.getName());
        assertEquals(Arrays.asList(driver.usb), manager.getAllDevices());
        assertEquals(Arrays.asList((Device) driver.network), driver.failed);
    }

    @Test
    public void locationsAreRememberedPerTypeNewestLast() {
        TestDriver driver = TestDriver.get();
        BusLocation first = new IP4BusLocation(CommunicationBus.NETWORK_TCPIP4, "127.0.0.1", 57357);
        BusLocation second = new IP4BusLocation(CommunicationBus.NETWORK_TCPIP4, "127.0.0.2", 57357);

        // The same location again, after a different one.
        manager.specifyDeviceLocation(driver.networkType, first);
        manager.specifyDeviceLocation(driver.networkType, second);
        manager.specifyDeviceLocation(driver.networkType, first);
        manager.waitForDeviceProbe();

        // The driver receives every call in order, duplicates included.
        assertEquals(Arrays.asList(first, second, first), driver.specified);
        List<String> history = new ArrayList<>();
        for (BusLocation location : manager.getBusLocationHistory(driver.networkType)) {
            history.add(location.getBus().getPersistenceKey() + " " + location.getLocationString());
        }
        // The history keeps each location once, newest last: specifying first again moves it
        // behind second. Entries are compared as bus key plus location string.
        assertEquals(Arrays.asList("TCP/IPv4 " + second.getLocationString(), "TCP/IPv4 " + first.getLocationString()), history);
        // A device of a type that needs no location has no history.
        assertTrue(manager.getBusLocationHistory(driver.usb).isEmpty());

        // forgetting the device added at a location forgets the location
        TestDevice added = new TestDevice("FX", first, false);
        // The driver's own removal is empty, so this drop from two entries to one comes from the
        // manager matching the new device object against the history.
        manager.removePreviouslySpecifiedDevice(added);
        assertEquals(1, manager.getBusLocationHistory(driver.networkType).size());
    }

    /** Records the listener calls. */
    private static class Events implements DeviceManagerListener {

        /**
         * Copy-on-write, because the manager may call the listener from other threads while the
         * test reads the log.
         */
        final List<String> log = new CopyOnWriteArrayList<>();

        /**
         * Polls at most 100 times with 50 ms sleeps, about 5 seconds, then fails with the missing
         * entry as the message.
         */
        void await(String entry) throws InterruptedException {
            for (int i = 0; i < 100 && !log.contains(entry); i++) {
                Thread.sleep(50);
            }
            assertTrue(entry, log.contains(entry));
        }

        @Override
        public void deviceRemoved(Device device) {
            log.add("removed " + device.getName());
        }

        @Override
        public void deviceAdded(Device device) {
            log.add("added " + device.getName());
        }

        @Override
        public void deviceOpened(Device device) {
            log.add("opened " + device.getName());
        }

        @Override
        public void deviceClosed(Device device) {
            log.add("closed " + device.getName());
        }

        @Override
        public void allDevicesRemoved() {
            // A clear wipes the log, so only events after the last clear are counted.
            log.clear();
        }

        @Override
        public void deviceProbeStatus(int devicesKnown, int devicesOpened, String name) {
        }

        @Override
        public void deviceProbeFinished() {
            log.add("finished");
        }
    }

    /**
     * The feature the simulation offers and the one the first createSimulation call asks for.
     */
    public interface SimFeature extends Feature {
    }

    /** The test's driver, found by DriverManager through the default lookup. */
    @ServiceProvider(service = Driver.class)
    public static class TestDriver implements Driver {

        /**
         * Set by the constructor, so get returns the most recently constructed driver.
         */
        private static TestDriver instance;
        final TestDevice usb = new TestDevice("USB4000", new USBBusLocation(1), false);
        final TestDevice network = new TestDevice("FX", new IP4BusLocation(CommunicationBus.NETWORK_TCPIP4, "127.0.0.1", 57357), false);
        final TestDevice simulation = new SimDevice("Simulator", new VirtualBusLocation());
        /**
         * Has no bus location; it stands for the device type that locations are specified for, not
         * for a device on a bus.
         */
        final MetaDevice networkType = new TestDevice("FX", null, false);
        final List<BusLocation> specified = new CopyOnWriteArrayList<>();
        final List<Device> failed = new CopyOnWriteArrayList<>();

        public TestDriver() {
            instance = this;
        }

        static TestDriver get() {
            // Refreshing the driver list lets the lookup construct the driver if it has not yet,
            // which sets instance.
            DriverManager.getInstance().updateDriverList();
            return instance;
        }

        void reset() {
            usb.close();
            network.close();
            simulation.close();
            specified.clear();
            failed.clear();
        }

        @Override
        public List<Device> getAvailableDevices() {
            // The simulation is offered too, but the probe tests show it stays closed until
            // requested.
            return Arrays.asList(usb, network, simulation);
        }

        @Override
        public List<MetaDevice> getTypesRequiringDeviceLocation() {
            return Arrays.asList(networkType);
        }

        @Override
        public MetaDevice getTypesRequiringProjectLocation(String deviceName) {
            return null;
        }

        @Override
        public void specifyDeviceLocation(MetaDevice device, BusLocation deviceBus) {
            specified.add(deviceBus);
        }

        @Override
        public void removePreviouslySpecifiedDevice(Device device) {
        }

        @Override
        public void removeFailedDevice(Device d) {
            failed.add(d);
        }

        @Override
        public String getDriverName() {
            return "test";
        }
    }

    /**
     * Passing true makes getDeviceFeatures report a SimFeature for this device.
     */
    static class SimDevice extends TestDevice implements SimulatedDevice {

        SimDevice(String name, BusLocation location) {
            super(name, location, true);
        }
    }

    static class TestDevice implements Device {

        private final String name;
        private final BusLocation location;
        private final boolean simulated;
        private boolean open;

        TestDevice(String name, BusLocation location, boolean simulated) {
            this.name = name;
            this.location = location;
            this.simulated = simulated;
        }

        @Override
        public String getIdentificationString() {
            // For example "USB4000-1".
            return name + "-1";
        }

        @Override
        public BusLocation getDeviceBusLocation() {
            return location;
        }

        @Override
        public List<Feature> getDeviceFeatures() {
            // Devices that are not simulated report no features.
            if (!simulated) {
                return new ArrayList<>();
            }
            // A dynamic proxy provides a SimFeature instance without writing a class; each method
            // called on it returns null.
            Feature feature = (Feature) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{SimFeature.class}, (proxy, method, args) -> null);
            return Arrays.asList(feature);
        }

        @Override
        public List<Module> getDeviceModules() {
            return new ArrayList<>();
        }

        @Override
        public void open() {
            open = true;
        }

        @Override
        public void close() {
            open = false;
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public String getDescription() {
            return name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getModelName() {
            return name;
        }

        @Override
        public CommunicationBus[] getSupportedCommunicationBuses() {
            // The only bus a test device supports is the one of its location.
            return new CommunicationBus[]{location.getBus()};
        }

        @Override
        public BusProperties getBusProperties(CommunicationBus c) {
            return null;
        }

        @Override
        public Icon getIcon(int iconSize) {
            return null;
        }
    }
}
