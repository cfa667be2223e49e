package com.ralvadex.oceanview.devsim.interfaces;

import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;

import java.util.List;

/**
 * A `SimulatedDeviceInterface` provides the Simulated Device specific information about
 * a Simulated Device implementation.
 * 
 * A Simulated DeviceSlot provides a simulation of a device protocol (like USB2000) to
 * Simulate a device for acquiring and processing spectral scopes.
 */
public interface SimulatedDeviceInterface {
    
    /**
     * The human-friendly name of the simulated device.
     */
    public  String getDeviceName();
    
    /**
     * The human-friendly description of the simulated device.
     */
    public String getDeviceDescription();
    
    /*
     * Return a list of all features contained within the simulated device.
     * @return the list of all features that are used.
     */
    public List<Feature> getAllFeatures();
    
    /*
     * Return a list of all modules components that are enabled for the represented device.
     * @return the list of all enabled modules.
     */
    public List<Module> getAllModules();
    
    /**
     * The path to the resources icon file that may be used for representing the 
     * Simulated device instance. If null or empty then a default icon is used.
     */
    public String getDeviceIconResourcePath();
    
    /**
     * Unique name for simulated device.
     */
    public String getUniqueDeviceName();
    
}
