/*
 * Exposes one simulated spectrometer through the driver interface. The constructor builds a
 * SpectrometerDevice, wraps it in a DeviceSimulation and adds it to the shared availableDevices
 * list, which getAvailableDevices and getTypesRequiringProjectLocation both read. No device type
 * needs a bus location, and the driver name comes from a resource bundle.
 */
package com.ralvadex.oceanview.devsim;

import com.ralvadex.oceanview.devsim.api.devices.DeviceSimulation;
import com.ralvadex.oceanview.devsim.api.devices.spectrometer.SpectrometerDevice;
import com.ralvadex.oceanview.driverlayer.buses.BusLocation;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.Driver;
import com.ralvadex.oceanview.driverlayer.interfaces.MetaDevice;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.List;
import java.util.Vector;

/**
 * A device simulator driver exposing a single simulated spectrometer through the driver interface.
 */
public class SimulatedDriver implements Driver {

    /**
     * availableDevices is declared further down, but its initializer runs before this body, so the
     * list already exists here.
     */
    public SimulatedDriver() {
        // we create a device first...
        SpectrometerDevice spec = new SpectrometerDevice();
        // ...then the simulation wrapper
        DeviceSimulation specWrapper = new DeviceSimulation(spec);
        // ...then cache it along with other devices in getAvailableDevices()
        ((List) availableDevices).add(specWrapper);
    }

    @Override
    public List<Device> getAvailableDevices(boolean excludeRemoteDeviceProbing) {
        // Returns the live cached list, not a copy, and ignores the probing flag, so changes a
        // caller makes to it change the driver's devices.
        return availableDevices;
    }

    @Override
    public List<MetaDevice> getTypesRequiringDeviceLocation() {
        // A fresh empty list on each call, so no device type needs a location.
        return new Vector<>();
    }

    @Override
    public void specifyDeviceLocation(MetaDevice deviceType, BusLocation location) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removePreviouslySpecifiedDevice(Device device) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getDriverName() {
        return BundleReader.getMessage(SimulatedDriver.class, "TXT_SimulatedDriverName");
    }

    @Override
    public void removeFailedDevice(Device device) {
        throw new UnsupportedOperationException("Simulated device should never fail.");
    }
    
    private List<Device> availableDevices = new Vector<>();

    @Override
    public MetaDevice getTypesRequiringProjectLocation(String name) {
        final String SIMULATED_SPEC = BundleReader.getMessage(SimulatedDriver.class, "TXT_SimulatedSpectrometer");
        DeviceSimulation dSim = null;
        // The match depends only on name, not on the element, so a matching name returns the first
        // cached device, and an empty list or a non-matching name returns null.
        for (Object o:availableDevices) {
            Device sim = (Device) o;
            if (name.equalsIgnoreCase(SIMULATED_SPEC)) {
                dSim = (DeviceSimulation) (Object) sim; // we'll just cast to whatever, we know it's one thing at moment.
                break;
            }
        }
        return dSim;
    }
}
