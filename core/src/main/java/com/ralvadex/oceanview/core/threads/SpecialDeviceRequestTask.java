/*
 * Runs one special device request on the worker thread and reports the outcome to an optional
 * listener, which gets at most one callback per run.
 */
package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;

public class SpecialDeviceRequestTask extends DeviceThreadTask
{
    public SpecialDeviceRequestTask(SpecialDeviceRequestExecutor target, SpecialDeviceRequest req, SpecialDeviceRequestListener l)
    {
        handler = target;

        listener = l;

        request = req;
    }

    public boolean runTask()
    {
        try
        {
            // Execute special device request
            handler.specialDeviceRequest(request);

        } catch (Exception ex)
        {
            // Any exception goes to the listener instead of propagating, so the worker loop keeps
            // taking queued tasks.
            if(null != listener) listener.requestTaskErrorOccurred(request, ex);

            // Returning false here too keeps the worker alive after a failed request.
            return false;
        }

        // Execute callback for successful execution
        if(null != listener) listener.requestTaskCompleted(request);

        // Don't terminate thread
        return false;
    }

    protected SpecialDeviceRequestListener             listener;

    protected SpecialDeviceRequest                 request;

    protected SpecialDeviceRequestExecutor        handler;
}
