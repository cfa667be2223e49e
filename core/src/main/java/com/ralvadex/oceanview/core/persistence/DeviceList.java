/*
 * Singleton that carries shared state through device loading: a collected device list with
 * already-used serial numbers filtered out, a static list of those used serials, pairs of a
 * current device label with integer targets, and the last acquired Data. getDevices returns null
 * until collectDevices has run, and removeDevice only takes effect at the next collectDevices.
 */
package com.ralvadex.oceanview.core.persistence;

import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.openide.ErrorManager;

// singleton keeping track of devices already used while loading an experiment
public class DeviceList {

    private DeviceList() {
    }

    public static DeviceList getInstance() {
        return DeviceListHolder.INSTANCE;
    }

    /**
     * Matching ignores case. Matches are gathered first because removing inside the for-each would
     * throw ConcurrentModificationException.
     */
    private void removeUsedDevices() {
        // drop every collected device whose serial number is already in use
        Vector<Device> scrap = new Vector<Device>();
        for (Device device : devices) {
            for (String serNo : used) {
                if (serNo.equalsIgnoreCase(device.getIdentificationString())) {
                    scrap.add(device);
                }
            }
        }
        devices.removeAll(scrap);
    }

    /**
     * If no open device exists, indexing the first element throws, and that is reported as a
     * warning rather than propagated.
     */
    public void createSimulation() {
        DeviceManager.getInstance().createSimulation(new Class[]{});
        Device[] devices = DeviceManager.getInstance().getOpenDevices();
        try {
            SourceManager.createDeviceNode(devices[0]);
        } catch (Exception ex) {
            ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
        }
    }

    public void collectDevices() {
        devices = DeviceManager.getInstance().getAllDevices();
        removeUsedDevices();
    }

    public Vector<Device> getDevices() {
        return devices;
    }

    /**
     * Only records the serial as used; the device stays in the current list until collectDevices
     * runs again.
     */
    public void removeDevice(String serialName) {
        used.add(serialName);
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Pairs the target with whatever label setCurrentDevice last stored, or null if it was never
     * called.
     */
    public void add(Integer target) {
        getPairs().add(new DataPair<String, Integer>(currentDevice, target));
    }

    public List<DataPair<String, Integer>> getPairs() {
        return pairs;
    }

    public void setCurrentDevice(String currentDevice) {
        this.currentDevice = currentDevice;
    }
    private static final List<String> used = new ArrayList<String>();
    private final List<DataPair<String, Integer>> pairs =
            new ArrayList<DataPair<String, Integer>>();
    private Vector<Device> devices;
    private String currentDevice;
    private Data data;

    /**
     * The holder class delays creating the instance until getInstance is first called, and JVM
     * class initialisation makes that creation happen once.
     */
    private static class DeviceListHolder {

        private static final DeviceList INSTANCE = new DeviceList();
    }
}
