package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.interfaces.DeviceMasterController;
import com.ralvadex.oceanview.core.misc.LifeCycleComplete;
import com.ralvadex.oceanview.core.node.output.DeviceOutputControlNode;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;

import java.util.Properties;
import java.util.logging.Logger;

import javax.naming.CommunicationException;

/**
 * Each time it is woken, this applies the output node's context properties to the device. It holds
 * the device resource only while applying them.
 */
public class FeatureOutputThread extends DeviceBehaviorThread
{
    public FeatureOutputThread(DeviceMasterController deviceController, DeviceOutputControlNode cNode, AcquisitionFeatureList features)
    {
        // The output id serves as the source id for the superclass and for resource requests.
        super(deviceController, cNode.getOutputID());

        outputControlNode = cNode;
        featureList = features;
        sourceID = cNode.getOutputID();

        setName("Feature output thread " + getSourceID());
    }

    public void run()
    {
        // Listen to when the application is terminating
        LifeCycleComplete.addShutdownListener(this);

        // Keep running until we are killed.  Wait until notified to run
        // While we are running we wait for a resource grant then release it
        // Rinse/repeat.
        ResourceRequestHandler resourceHandler = new ResourceRequestHandler(sourceID);

        while(!killed)
        {
            // First wait to be notified to run
            synchronized(this)
            {
                if(!killed)
                    try
                    {
                        // Each pass needs a notify. In the paused state the loop goes back to
                        // waiting without touching the device.
                        wait();

                        // If we received a quiescence signal skip execution of the processing
                        // Of acquisition
                        if(ActivityState.PAUSED == currentState)
                            continue;

                    } catch (InterruptedException ex) { }
            }

            // Check for kill message
            if(true == killed)
            {
                // Need to release resources in case we wait for provides but user decides to kill instead
                resourceHandler.releaseResources();

                break;
            }

            // Get resource for device
            boolean gotResources = resourceHandler.waitForResource(60000, 60 * 60000, this);
            // The first 60000 ms brings a slow warning, and 60 * 60000 ms (one hour) is the limit.
            // A false result reports a stall and ends the thread.
            if(false == gotResources)
            {
                fireDeviceStall();
                break;
            }
            else if(true == killed) // Check for kill messages in case we have waited indefinitely
            {
                // Need to release resources in case we wait for provides but user decides to kill instead
                resourceHandler.releaseResources();

                break;
            }

            // For this object we need contexts in order to work.
            Properties contextProperties =  outputControlNode.getContextProperties();
            // With nothing to apply, the device is handed back and the thread waits for the next
            // wake-up. This is not treated as a stall.
            if(null == contextProperties || contextProperties.isEmpty())
            {
                resourceHandler.releaseResources();
                continue;
            }

            // Apply features
            ApplyContextsHandler applyContextsHandler = new ApplyContextsHandler(deviceController, featureList);
            boolean appliedContexts = false;
            // From here on, every exit releases the device first so other sources can get it.
            try
            {
                // Apply with non-empty property object.  Give it a 60 sec warning and 1hour kill notice
                appliedContexts = applyContextsHandler.waitForContextsApplied(60000, 60 * 60000, this, contextProperties);
            } catch (CommunicationException ex)
            {
                // Need to release resources in any case
                resourceHandler.releaseResources();

                Logger.getLogger(FeatureOutputThread.class.getName()).severe(ex.getLocalizedMessage());

                // Treat the device as unplugged and stop
                deviceUnplugged();
                // A communication failure ends this thread instead of retrying.
                break;
            }

            if(false == appliedContexts)
            {
                // Need to release resources in case we wait for provides but user decides to kill instead
                resourceHandler.releaseResources();

                fireDeviceStall();
                break;
            }
            else if(true == killed) // Check for kill messages in case we have waited indefinitely
            {
                // Need to release resources in case we wait for provides but user decides to kill instead
                resourceHandler.releaseResources();

                break;
            }

            // Done with device.  Release it for other's to use.
            resourceHandler.releaseResources();

            // If we are a single update then we should mark ourselves paused now that we're finished.
            if(ActivityState.SINGLE_UPDATE == currentState)
                currentState = ActivityState.PAUSED;

            // If we're free running then sleep until next round of data
            if(ActivityState.FREE_RUNNING == currentState && delayTimeMilliseconds > 0)
                try
                {
                    // Sleeps only while free running. An interrupt just cuts the delay short.
                    Thread.sleep(delayTimeMilliseconds);

                } catch (InterruptedException ex)
                {
                }
        }

        // Finished running, no longer listen to when application is terminating
        LifeCycleComplete.removeShutdownListener(this);
    }

    public void setState(ActivityState state)
    {
        // The actual state change is handled by the superclass
        super.setState(state);
    }

    private void deviceUnplugged()
    {
    }

    private int                           sourceID;
    private DeviceOutputControlNode   outputControlNode;
    private AcquisitionFeatureList   featureList;
}
