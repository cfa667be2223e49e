package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.driverlayer.interfaces.Device;

import org.openide.util.Exceptions;

/**
 * Class for running a task to close a device.
 */
public class CloseDeviceTask extends DeviceThreadTask
{
    /**
     * Constructor.
     * @param dev Reference to the device to close.
     */
    public CloseDeviceTask(Device dev)
    {
        device = dev;
    }
    

    /**
     * Close the device.
     */
    @Override
    public boolean runTask()
    {
        // A failure to close is only logged, and runTask returns true either way.
        try
        {
            device.close();
        }
        catch (Exception ex)
        {
            Exceptions.printStackTrace(ex);
        }
        return true;
    }
    
    /** Reference to the device to close. */
    protected Device device;
}
