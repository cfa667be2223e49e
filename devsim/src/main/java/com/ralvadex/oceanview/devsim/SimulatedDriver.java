/*
 * Exposes one simulated spectrometer to the driver layer. The constructor builds a
 * SpectrometerDevice, wraps it in a DeviceSimulation and stores it in availableDevices.
 * getAvailableDevices returns that live list, and getTypesRequiringProjectLocation searches it.
 * Location-specification and device-removal calls throw UnsupportedOperationException, and no
 * device type needs a location.
 */
package com.ralvadex.oceanview.devsim;

import com.ralvadex.oceanview.devsim.api.devices.DeviceSimulation;
import com.ralvadex.oceanview.devsim.api.devices.spectrometer.SpectrometerDevice;
import com.ralvadex.oceanview.driverlayer.buses.BusLocation;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.Driver;
import com.ralvadex.oceanview.driverlayer.interfaces.MetaDevice;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SimulatedDriver implements Driver
{

    /**
     * Creates a new instance of SimulatedDriver
     */
    public SimulatedDriver() 
    {
       SpectrometerDevice spec = new SpectrometerDevice();
       DeviceSimulation specWrapper = new DeviceSimulation(spec);
       ((List) availableDevices).add(specWrapper);
    }


    public List<Device> getAvailableDevices() 
    {
        return availableDevices;
    }
    
    public List<MetaDevice> getTypesRequiringDeviceLocation() 
    {
        // A fresh empty Vector on each call, so callers can modify it without affecting the
        // driver.
        return new Vector<MetaDevice>();
    }
    
    public MetaDevice getTypesRequiringProjectLocation(String deviceName) 
    {
        String target = BundleReader.getMessage(SimulatedDriver.class,"TXT_SimulatedSpectrometer");
        
        DeviceSimulation dSim = null;
        
        // The test compares only deviceName with the bundle text, not the device itself. A match
        // returns the first listed device, while a mismatch or an empty list returns null.
        Iterator<Device> iter = availableDevices.iterator();
        while(iter.hasNext())
        {
            Device device = iter.next();
            if(deviceName.equalsIgnoreCase(target))
            {
                dSim = (DeviceSimulation)(Object)device;
                break;
            }
        }
        return dSim;
    }
    

    public void specifyDeviceLocation(MetaDevice deviceType, BusLocation location)

    {
        throw new UnsupportedOperationException("Not supported yet."); 
    }
    
    public void removeFailedDevice(Device device) 
    {
        throw new UnsupportedOperationException("Simulated device should never fail."); 
    }
    
    public void removePreviouslySpecifiedDevice(Device device) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getDriverName() 
    {
        return BundleReader.getMessage(SimulatedDriver.class,"TXT_SimulatedDriverName");
    }
    
    
    private List<Device> availableDevices = new Vector<Device>();

}
