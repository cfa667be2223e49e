/*
 * Adapts a SimulatedDeviceInterface to the driver layer's meta-device role. Identification,
 * features and modules are delegated to the wrapped device, open state is a local flag, and the
 * bus location is always virtual.
 */
package com.ralvadex.oceanview.devsim.api.devices;

import com.ralvadex.oceanview.devsim.baseclasses.MetaDeviceImpl;
import com.ralvadex.oceanview.devsim.interfaces.SimulatedDeviceInterface;
import com.ralvadex.oceanview.driverlayer.buses.BusLocation;
import com.ralvadex.oceanview.driverlayer.buses.VirtualBusLocation;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.SimulatedDevice;

import java.util.List;

public class DeviceSimulation
        extends MetaDeviceImpl
        implements SimulatedDevice.Default
{

    public DeviceSimulation(SimulatedDeviceInterface dev) 
    {
        super(dev);
    }
    
    
    public String getIdentificationString() 
    {
        return device.getUniqueDeviceName();
    }

    public BusLocation getDeviceBusLocation() 
    {
        return new VirtualBusLocation();
    }

    public List<Feature> getDeviceFeatures() 
    {
        return device.getAllFeatures();
    }

    public List<Module> getDeviceModules() 
    {
        return device.getAllModules();
    }

    public void open() 
    {
        // Opening only sets the flag; no simulation state is touched, so open and close can be
        // repeated in any order.
        open = true;
    }

    public void close() 
    {
        open = false;
    }

    public boolean isOpen() 
    {
        return open;
    }

    public boolean isRecoveryMode() 
    {
        // There is no recovery path here, so this is always false.
        return false;
    }
    

    
    protected boolean open = false;
}
