package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.core.action.DeviceAction;
import com.ralvadex.oceanview.core.dialogs.DeviceManagerPanel;
import com.ralvadex.oceanview.core.interfaces.DeviceManagerListener;
import com.ralvadex.oceanview.core.threads.DeviceMasterThread;
import com.ralvadex.oceanview.driverlayer.buses.BusLocation;
import com.ralvadex.oceanview.driverlayer.buses.CommunicationBus;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.MetaDevice;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.SimulatedDevice;

import java.awt.Dialog;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.Actions;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.util.RequestProcessor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Keeps the devices the program works with and is the only client of the DriverManager.
 * 
 * A probe runs in the background: it asks every installed driver for its devices, opens them
 * as the auto-open settings allow and reports its progress to the DeviceManagerListeners.
 * Simulated devices (the SimulatedDevice marker) are never taken from a probe; they join the
 * device list only through createSimulation. Devices that cannot be probed are added by location;
 * each location given is remembered, per device type, as DeviceBusLocationPair XML.
 * 
 * A singleton class.
 * 
 * @apiviz.landmark
 * @apiviz.stereotype singleton
 */
public class DeviceManager {
    
    private DeviceManager() {
    }
    
    private static final class DeviceManagerHolder {
        private static final DeviceManager INSTANCE = new DeviceManager();
    }
    
    public static DeviceManager getInstance() {
        return DeviceManagerHolder.INSTANCE;
    }
    
    /**
     * Shows the device manager panel in a modal dialog.
     */
    public void showControlDialog() {
        DeviceManagerPanel panel = new DeviceManagerPanel(this);
        DialogDescriptor descriptor = new DialogDescriptor(panel,
                Actions.cutAmpersand(NbBundle.getMessage(DeviceAction.class, "CTL_DeviceAction")),
                true,
                new Object[]{DialogDescriptor.OK_OPTION},
                DialogDescriptor.OK_OPTION,
                DialogDescriptor.DEFAULT_ALIGN,
                HelpCtx.DEFAULT_HELP,
                null);
        Dialog dialog = DialogDisplayer.getDefault().createDialog(descriptor);
        dialog.setVisible(true);
        dialog.dispose();
    }
    
//---- Probing
    
    /**
     * Starts a probe in the background unless one is running. Waiters of waitForDeviceProbe are
     * released when it finishes.
     */
    public void startDeviceProbe() {
        synchronized (probeLock) {
            if (probing) {
                return;
            }
            probing = true;
            probeComplete = false;
        }
        Thread probe = new Thread(new Runnable() {
            @Override
            public void run() {
                runProbe();
            }
        }, "DeviceProbe");
        probe.setDaemon(true);
        probe.start();
    }
    
    /**
     * Blocks until the current probe is finished, or until forceDeviceProbeNotify. When no probe
     * has finished since the probe state was cleared, a probe is started first.
     */
    public void waitForDeviceProbe() {
        boolean start;
        synchronized (probeLock) {
            start = !probing && !probeComplete;
        }
        if (start) {
            startDeviceProbe();
        }
        synchronized (probeLock) {
            while (!probeComplete) {
                try {
                    probeLock.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
    
    public boolean isProbing() {
        synchronized (probeLock) {
            return probing;
        }
    }
    
    /**
     * Releases everyone waiting for the probe, and tells the listeners that the probe is finished,
     * even while it still runs (the probe dialog's abort).
     */
    public void forceDeviceProbeNotify() {
        if (releaseProbeWaiters()) {
            fireDeviceProbeFinished();
        }
    }
    
    /**
     * Forgets the last finished probe, so the next waitForDeviceProbe probes again. A running probe
     * is left alone.
     */
    public void clearProbeState() {
        synchronized (probeLock) {
            if (!probing) {
                probeComplete = false;
            }
        }
    }
    
    /**
     * Probes again in the background: new devices are added (and opened as the settings allow) and
     * devices no longer reported are removed.
     */
    public void updateDevices() {
        startDeviceProbe();
    }
    
    /**
     * Milliseconds to allow, after a probe, for the nodes of the devices it opened to be built.
     */
    public int getDeviceScanDelay() {
        return DEVICE_SCAN_DELAY;
    }
    
    /**
     * @return true if the waiters were still waiting
     */
    private boolean releaseProbeWaiters() {
        synchronized (probeLock) {
            boolean waiting = !probeComplete;
            probeComplete = true;
            probeLock.notifyAll();
            return waiting;
        }
    }
    
    private void runProbe() {
        try {
            DriverManager driverManager = DriverManager.getInstance();
            driverManager.updateDriverList();
            specifyRememberedLocations(driverManager);
            driverManager.probeDevices();
            
            Vector<Device> found = new Vector<Device>();
            for (Device dev : driverManager.getAvailableDevices()) {
                if (!(dev instanceof SimulatedDevice)) {
                    found.add(dev);
                }
            }
            
            // devices no longer reported by their drivers
            for (Device dev : getAllDevices()) {
                if (!(dev instanceof SimulatedDevice) && null == findSame(found, dev)) {
                    boolean removed;
                    synchronized (devices) {
                        openDevices.remove(dev);
                        removed = devices.remove(dev);
                    }
                    if (removed) {
                        fireDeviceRemoved(dev);
                    }
                }
            }
            
            // new devices; a device already known keeps its object
            Vector<Device> probed = new Vector<Device>();
            for (Device dev : found) {
                Device known;
                synchronized (devices) {
                    known = findSame(devices, dev);
                    if (null == known) {
                        devices.add(dev);
                    }
                }
                if (null == known) {
                    fireDeviceAdded(dev);
                    probed.add(dev);
                } else {
                    probed.add(known);
                }
            }
            
            // open what the settings allow
            int opened = 0;
            for (Device dev : probed) {
                fireDeviceProbeStatus(probed.size(), opened, dev.getName());
                if (!isDeviceOpen(dev) && isAutoOpenAllowed(dev)) {
                    openDevice(dev);
                }
                opened++;
            }
            fireDeviceProbeStatus(probed.size(), opened, "");
            
            if (isAutoCreateSimulatorEnabled() && 0 == getOpenDevices().length) {
                createSimulation(new Class[0]);
            }
        } catch (RuntimeException ex) {
            LOG.log(Level.WARNING, "Device probe failed", ex);
        } finally {
            boolean waiting;
            synchronized (probeLock) {
                waiting = !probeComplete;
            }
            // listeners hear of the end before the waiters go on
            if (waiting) {
                fireDeviceProbeFinished();
            }
            synchronized (probeLock) {
                probing = false;
                probeComplete = true;
                probeLock.notifyAll();
            }
        }
    }
    
    private boolean isAutoOpenAllowed(Device dev) {
        if (!isAutoOpenDevicesEnabled()) {
            return false;
        }
        return !isRemote(dev) || isAutoOpenRemoteDevicesEnabled();
    }
    
    /**
     * Devices reached over the network are remote.
     */
    private static boolean isRemote(Device dev) {
        BusLocation location = dev.getDeviceBusLocation();
        if (null == location) {
            return false;
        }
        return location.getBus().equals(CommunicationBus.NETWORK_TCPIP4)
                || location.getBus().equals(CommunicationBus.NETWORK_UDPIP4);
    }
    
    /**
     * Once per session, and only when remote devices are opened automatically, the remembered
     * network locations are given to the drivers again so that the probe finds those devices.
     */
    private void specifyRememberedLocations(DriverManager driverManager) {
        synchronized (probeLock) {
            if (locationsSpecified) {
                return;
            }
            locationsSpecified = true;
        }
        if (!isAutoOpenDevicesEnabled() || !isAutoOpenRemoteDevicesEnabled()) {
            return;
        }
        List<MetaDevice> types = driverManager.getTypesRequiringDeviceLocation();
        for (DeviceBusLocationPair pair : readLocationHistory()) {
            BusLocation location = pair.getBusLocation();
            if (!location.getBus().equals(CommunicationBus.NETWORK_TCPIP4)
                    && !location.getBus().equals(CommunicationBus.NETWORK_UDPIP4)) {
                continue;
            }
            for (MetaDevice type : types) {
                if (type.getName().equals(pair.getDeviceName())) {
                    try {
                        driverManager.specifyDeviceLocation(type, location);
                    } catch (RuntimeException ex) {
                        LOG.log(Level.INFO, "Remembered location " + location + " was not accepted", ex);
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * The same device seen again: the same object, or the same model, identification and
     * location.
     */
    private static Device findSame(List<Device> list, Device dev) {
        synchronized (list) {
            for (Device candidate : list) {
                if (candidate == dev || candidate.equals(dev)) {
                    return candidate;
                }
            }
            for (Device candidate : list) {
                if (sameText(candidate.getModelName(), dev.getModelName())
                        && sameText(candidate.getIdentificationString(), dev.getIdentificationString())
                        && sameText(String.valueOf(candidate.getDeviceBusLocation()), String.valueOf(dev.getDeviceBusLocation()))) {
                    return candidate;
                }
            }
        }
        return null;
    }
    
    private static boolean sameText(String a, String b) {
        return (null == a) ? (null == b) : a.equals(b);
    }
    
//---- Devices
    
    /**
     * A copy of the device list; changing it does not change the manager.
     */
    public Vector<Device> getAllDevices() {
        synchronized (devices) {
            return new Vector<Device>(devices);
        }
    }
    
    /**
     * The open devices, simulations first, so that a simulation just created is element 0.
     */
    public Device[] getOpenDevices() {
        List<Device> retval = new ArrayList<Device>();
        synchronized (devices) {
            for (Device dev : openDevices) {
                if (dev instanceof SimulatedDevice) {
                    retval.add(dev);
                }
            }
            for (Device dev : openDevices) {
                if (!(dev instanceof SimulatedDevice)) {
                    retval.add(dev);
                }
            }
        }
        return retval.toArray(new Device[0]);
    }
    
    private boolean isDeviceOpen(Device dev) {
        synchronized (devices) {
            return openDevices.contains(dev);
        }
    }
    
    /**
     * Opens the device on the calling thread and tells the listeners. A device that fails to open
     * stays closed; the failure is logged and reported to the user.
     */
    public void openDevice(Device device) {
        boolean added;
        synchronized (devices) {
            if (openDevices.contains(device)) {
                return;
            }
            added = !devices.contains(device);
            if (added) {
                devices.add(device);
            }
        }
        if (added) {
            fireDeviceAdded(device);
        }
        try {
            if (!device.isOpen()) {
                device.open();
            }
        } catch (RuntimeException ex) {
            LOG.log(Level.WARNING, "Cannot open " + device.getName(), ex);
        }
        // a driver may report a failed open only by leaving the device closed (OmniDriverDevice)
        if (!device.isOpen()) {
            DialogDisplayer.getDefault().notifyLater(new NotifyDescriptor.Message(NbBundle.getMessage(DeviceManager.class,
                    "DeviceManager.open.failed", device.getName(), device.getDeviceBusLocation()), NotifyDescriptor.ERROR_MESSAGE));
            return;
        }
        synchronized (devices) {
            openDevices.add(device);
        }
        fireDeviceOpened(device);
    }
    
    /**
     * Closes the device. A device with a master thread is closed by that thread, which then ends;
     * the listeners hear of the close once it is done, on another thread.
     * 
     * @param device the device to close
     * @param masterThread the thread serving the device, or null
     */
    public void closeDevice(final Device device, final DeviceMasterThread masterThread) {
        final boolean wasOpen;
        synchronized (devices) {
            wasOpen = openDevices.remove(device);
        }
        EVENTS.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != masterThread && masterThread.isAlive()) {
                        masterThread.closeDevice(device);
                        masterThread.join(CLOSE_TIMEOUT);
                    } else if (wasOpen) {
                        device.close();
                    }
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                } catch (RuntimeException ex) {
                    LOG.log(Level.WARNING, "Cannot close " + device.getName(), ex);
                }
                if (wasOpen) {
                    fireDeviceClosed(device);
                }
            }
        });
    }
    
    /**
     * Closes and forgets every device, then tells the listeners. The next waitForDeviceProbe
     * probes again.
     */
    public void clearAllDevices() {
        Device[] open;
        synchronized (devices) {
            open = openDevices.toArray(new Device[0]);
            openDevices.clear();
            devices.clear();
        }
        for (Device dev : open) {
            try {
                if (dev.isOpen()) {
                    dev.close();
                }
            } catch (RuntimeException ex) {
                LOG.log(Level.WARNING, "Cannot close " + dev.getName(), ex);
            }
        }
        clearProbeState();
        fireAllDevicesRemoved();
    }
    
    /**
     * A device stopped answering: it is dropped and its driver told, and the listeners hear that it
     * is gone. Runs on another thread, as it is reported from the thread acquiring from the
     * device.
     */
    public void notifyDeviceError(final Device device) {
        synchronized (devices) {
            openDevices.remove(device);
            devices.remove(device);
        }
        EVENTS.post(new Runnable() {
            @Override
            public void run() {
                try {
                    DriverManager.getInstance().removeFailedDevice(device);
                } catch (RuntimeException ex) {
                    LOG.log(Level.INFO, "Driver did not drop " + device.getName(), ex);
                }
                fireDeviceRemoved(device);
            }
        });
    }
    
    /**
     * Opens a simulated device having every one of the given feature classes (any simulation
     * when none is given), adding it to the device list. An open simulation is reused.
     */
    public void createSimulation(Class[] featureClasses) {
        Device simulation = findSimulation(getAllDevices(), featureClasses);
        if (null == simulation) {
            DriverManager driverManager = DriverManager.getInstance();
            simulation = findSimulation(driverManager.getAvailableDevices(), featureClasses);
            if (null == simulation) {
                driverManager.updateDriverList();
                driverManager.probeDevices();
                simulation = findSimulation(driverManager.getAvailableDevices(), featureClasses);
            }
        }
        if (null == simulation) {
            LOG.warning("No simulated device is installed");
            return;
        }
        openDevice(simulation);
    }
    
    private static Device findSimulation(List<Device> candidates, Class[] featureClasses) {
        for (Device dev : candidates) {
            if (dev instanceof SimulatedDevice && hasFeatures(dev, featureClasses)) {
                return dev;
            }
        }
        return null;
    }
    
    private static boolean hasFeatures(Device dev, Class[] featureClasses) {
        List<Feature> features = dev.getDeviceFeatures();
        for (Class featureClass : featureClasses) {
            boolean matched = false;
            for (Feature feature : features) {
                if (featureClass.isInstance(feature)) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * The device type that can stand for a device saved in a project under this name.
     */
    public MetaDevice getProjectDevices(String name) {
        return DriverManager.getInstance().getProjectDevices(name);
    }
    
//---- Devices by location
    
    /**
     * The device types that cannot be probed and are added by location.
     */
    public List<MetaDevice> getDevicesRequiringLocations() {
        return DriverManager.getInstance().getTypesRequiringDeviceLocation();
    }
    
    /**
     * Gives the driver the location of a device that cannot be probed, remembers the location for
     * this device type and probes again so the device shows up.
     */
    public void specifyDeviceLocation(MetaDevice deviceType, BusLocation location) {
        DriverManager.getInstance().specifyDeviceLocation(deviceType, location);
        rememberLocation(new DeviceBusLocationPair(deviceType.getName(), location));
        updateDevices();
    }
    
    /**
     * Forgets a device added by location, and its remembered location.
     */
    public void removePreviouslySpecifiedDevice(Device device) {
        try {
            DriverManager.getInstance().removePreviouslySpecifiedDevice(device);
        } catch (RuntimeException ex) {
            LOG.log(Level.INFO, "Driver did not drop " + device.getName(), ex);
        }
        forgetLocation(device.getDeviceBusLocation());
        boolean removed;
        synchronized (devices) {
            openDevices.remove(device);
            removed = devices.remove(device);
        }
        if (removed) {
            fireDeviceRemoved(device);
        }
    }
    
    /**
     * The locations used before for this device type, oldest first.
     */
    public List<BusLocation> getBusLocationHistory(MetaDevice deviceType) {
        List<BusLocation> retval = new ArrayList<BusLocation>();
        for (DeviceBusLocationPair pair : readLocationHistory()) {
            if (pair.getDeviceName().equalsIgnoreCase(deviceType.getName())) {
                retval.add(pair.getBusLocation());
            }
        }
        return retval;
    }
    
    /**
     * Adds the pair as the newest entry; an equal older entry is dropped.
     */
    private synchronized void rememberLocation(DeviceBusLocationPair pair) {
        List<DeviceBusLocationPair> history = readLocationHistory();
        history.remove(pair);
        history.add(pair);
        writeLocationHistory(history);
    }
    
    private synchronized void forgetLocation(BusLocation location) {
        if (null == location) {
            return;
        }
        List<DeviceBusLocationPair> history = readLocationHistory();
        List<DeviceBusLocationPair> kept = new ArrayList<DeviceBusLocationPair>();
        for (DeviceBusLocationPair pair : history) {
            BusLocation remembered = pair.getBusLocation();
            if (!(remembered.getBus().equals(location.getBus())
                    && remembered.getLocationString().equalsIgnoreCase(location.getLocationString()))) {
                kept.add(pair);
            }
        }
        if (kept.size() != history.size()) {
            writeLocationHistory(kept);
        }
    }
    
    private List<DeviceBusLocationPair> readLocationHistory() {
        List<DeviceBusLocationPair> retval = new ArrayList<DeviceBusLocationPair>();
        String xml = getPreferences().get(LOCATION_HISTORY, null);
        if (null == xml || xml.isEmpty()) {
            return retval;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            NodeList children = doc.getDocumentElement().getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                DeviceBusLocationPair pair = DeviceBusLocationPair.fromXML(children.item(i));
                if (null != pair) {
                    retval.add(pair);
                }
            }
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "Device location history is unreadable", ex);
        }
        return retval;
    }
    
    private void writeLocationHistory(List<DeviceBusLocationPair> history) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(LOCATION_HISTORY_TAG);
            doc.appendChild(root);
            for (DeviceBusLocationPair pair : history) {
                root.appendChild(pair.toXML(doc));
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            getPreferences().put(LOCATION_HISTORY, out.toString());
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "Device location history cannot be stored", ex);
        }
    }
    
//---- Settings
    
    public boolean isAutoCreateSimulatorEnabled() {
        return getPreferences().getBoolean(AUTO_CREATE_SIMULATOR, false);
    }
    
    public void setAutoCreateSimulatorEnabled(boolean enabled) {
        getPreferences().putBoolean(AUTO_CREATE_SIMULATOR, enabled);
    }
    
    public boolean isAutoOpenDevicesEnabled() {
        return getPreferences().getBoolean(AUTO_OPEN_DEVICES, true);
    }
    
    public void setAutoOpenDevicesEnabled(boolean enabled) {
        getPreferences().putBoolean(AUTO_OPEN_DEVICES, enabled);
    }
    
    public boolean isAutoOpenRemoteDevicesEnabled() {
        return getPreferences().getBoolean(AUTO_OPEN_REMOTE_DEVICES, false);
    }
    
    public void setAutoOpenRemoteDevicesEnabled(boolean enabled) {
        getPreferences().putBoolean(AUTO_OPEN_REMOTE_DEVICES, enabled);
    }
    
    private static Preferences getPreferences() {
        return NbPreferences.forModule(DeviceManager.class);
    }
    
//---- Listeners
    
    public void addListener(DeviceManagerListener listener) {
        listeners.add(listener);
    }
    
    public void removeListener(DeviceManagerListener listener) {
        listeners.remove(listener);
    }
    
    private DeviceManagerListener[] getListeners() {
        return listeners.toArray(new DeviceManagerListener[0]);
    }
    
    private void fireDeviceAdded(Device device) {
        for (DeviceManagerListener l : getListeners()) {
            l.deviceAdded(device);
        }
    }
    
    private void fireDeviceRemoved(Device device) {
        for (DeviceManagerListener l : getListeners()) {
            l.deviceRemoved(device);
        }
    }
    
    private void fireDeviceOpened(Device device) {
        for (DeviceManagerListener l : getListeners()) {
            l.deviceOpened(device);
        }
    }
    
    private void fireDeviceClosed(Device device) {
        for (DeviceManagerListener l : getListeners()) {
            l.deviceClosed(device);
        }
    }
    
    private void fireAllDevicesRemoved() {
        for (DeviceManagerListener l : getListeners()) {
            l.allDevicesRemoved();
        }
    }
    
    /**
     * The listeners (the probe dialog, the graph, the device table) take the number of devices
     * first and the number handled so far second.
     */
    private void fireDeviceProbeStatus(int devicesKnown, int devicesOpened, String deviceDescription) {
        for (DeviceManagerListener l : getListeners()) {
            l.deviceProbeStatus(devicesKnown, devicesOpened, deviceDescription);
        }
    }
    
    private void fireDeviceProbeFinished() {
        for (DeviceManagerListener l : getListeners()) {
            l.deviceProbeFinished();
        }
    }
    
    // private data
    private static final Logger LOG = Logger.getLogger(DeviceManager.class.getName());
    private static final String AUTO_CREATE_SIMULATOR = "autoCreateSimulator";
    private static final String AUTO_OPEN_DEVICES = "autoOpenDevices";
    private static final String AUTO_OPEN_REMOTE_DEVICES = "autoOpenRemoteDevices";
    private static final String LOCATION_HISTORY = "deviceLocationHistory";
    private static final String LOCATION_HISTORY_TAG = "deviceBusPairs";
    private static final int DEVICE_SCAN_DELAY = 1000;
    private static final long CLOSE_TIMEOUT = 5000;
    /** Closes and failures are reported in order, away from the caller's thread. */
    private static final RequestProcessor EVENTS = new RequestProcessor(DeviceManager.class.getName(), 1);
    
    private final Vector<Device> devices = new Vector<Device>();
    /** Guarded by devices. */
    private final List<Device> openDevices = new ArrayList<Device>();
    private final Vector<DeviceManagerListener> listeners = new Vector<DeviceManagerListener>();
    
    private final Object probeLock = new Object();
    /** Guarded by probeLock. */
    private boolean probing = false;
    /** Guarded by probeLock: waiters are released. */
    private boolean probeComplete = false;
    /** Guarded by probeLock. */
    private boolean locationsSpecified = false;
}
