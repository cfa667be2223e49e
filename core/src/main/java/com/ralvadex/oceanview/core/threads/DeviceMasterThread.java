package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.core.interfaces.AcquisitionDataListener;
import com.ralvadex.oceanview.core.interfaces.ApplyFeatureContextListener;
import com.ralvadex.oceanview.core.interfaces.DeviceMasterController;
import com.ralvadex.oceanview.core.misc.LifeCycleComplete;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;

import java.util.Properties;
import java.util.Vector;

import org.openide.util.Exceptions;

/**
 * This class will operate as an 'event thread' for processing Device requests
 * which are posted to it
 */
public class DeviceMasterThread extends Thread implements DeviceMasterController, LifeCycleComplete.ShutdownListener
{
    /**
     * The device id only appears in the thread name; it is not stored.
     */
    public DeviceMasterThread(int deviceId)
    {
        setName("DeviceMasterThread-" + deviceId);
    }

    public void applyContextAndGetData(ApplyFeatureContextListener contextController, AcquisitionFeatureList featureList, Properties contextProps, AcquisitionDataListener dataController)
    {
        // Both tasks are queued under one lock, so they sit next to each other in the queue and
        // the run loop gets data right after applying the contexts.
        synchronized(this)
        {
            // Apply the contexts either from the given properties or from the feature list
            if(null != contextProps)
                tasks.add(new ApplyContextAsPropertiesTask(contextController, featureList, contextProps));
            else
                tasks.add(new ApplyContextsTask(contextController, featureList));

            // Always get Data
            tasks.add(new GetDataTask(dataController, featureList));

            // Wakes the run loop if it is waiting for work.
            notify();
        }
    }

    public void applyContexts(ApplyFeatureContextListener listener, AcquisitionFeatureList features, Properties props)
    {
        synchronized(this)
        {
            if(null != props)
                tasks.add(new ApplyContextAsPropertiesTask(listener, features, props));
            else
                tasks.add(new ApplyContextsTask(listener, features));

            notify();
        }
    }

    public void getData(AcquisitionDataListener listener, AcquisitionFeatureList features)
    {
        synchronized(this)
        {
            tasks.add(new GetDataTask(listener, features));
            notify();
        }
    }

    public void specialRequest(SpecialDeviceRequestListener listener, SpecialDeviceRequestExecutor target, SpecialDeviceRequest request)
    {
        synchronized(this)
        {
            tasks.add(new SpecialDeviceRequestTask(target, request, listener));
            notify();
        }
    }

    public void closeDevice(Device device)
    {
        synchronized(this)
        {
            tasks.add(new CloseDeviceTask(device));

            notify();
        }
    }

    /**
     * Tasks are taken first-in first-out, one per pass. The lock is held only while taking a task,
     * so callers can keep queueing while a task runs. The loop ends when a task returns true or
     * shutdown() sets done.
     */
    public void run()
    {
        // Begin monitoring life cycle events
        LifeCycleComplete.addShutdownListener(this);

        // Now go through a loop where we loop and process any new requests that need to be dealt with.
        while(false == done)
        {
            DeviceThreadTask task = null;

            synchronized(this)
            {
                // If we have been asked to stop then let all waiting threads know and exit.
                if(true == done)
                {
                    // Wakes any other thread waiting on this monitor before leaving.
                    notifyAll();
                    break;
                }
                else if(tasks.isEmpty()) // We've been woken up too early probably.  Go back into wait state.
                {
                    try
                    {
                        // An interrupt from shutdown() also ends this wait. The continue goes back
                        // to the done check instead of taking a task.
                        wait();

                    } catch (InterruptedException ex)
                    {
                        Exceptions.printStackTrace(ex);
                    }

                    continue;
                }
                else
                    task = tasks.remove(0);
            }

            if(null == task) continue;

            // Runs outside the lock, so a slow device call does not block callers that are
            // queueing tasks.
            boolean shouldTerminate = task.runTask();
            if(true == shouldTerminate)
            {
                // A true result ends the loop. Any tasks still queued are never run.
                done = true;
                break;
            }
        }

        // Once we fall outside here then we've finished execution
        terminated = true;

        // Remove this thread as a life cycle listener
        LifeCycleComplete.removeShutdownListener(this);
    }

    public boolean isTerminated()
    {
        return this.terminated;
    }

    public void shutdown()
    {
        // Set before waking the loop, so its done check under the lock stops it.
        this.done = true;

        synchronized(this)
        {
            notifyAll();
        }

        // Interrupt thread in case it is waiting.
        interrupt();
    }

    @Override
    public void applicationTerminating()
    {
        shutdown();
    }

    private Vector<DeviceThreadTask>   tasks            = new Vector<>();
    private volatile boolean            terminated = false;
    private boolean                     done = false;
}
