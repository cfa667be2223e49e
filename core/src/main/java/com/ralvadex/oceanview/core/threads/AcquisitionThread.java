package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.interfaces.DeviceMasterController;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.misc.LifeCycleComplete;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.source.SourceType;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.util.logging.Logger;

import javax.naming.CommunicationException;

/**
 * Acquisition loop for one device source. Each pass claims the device resources, applies the
 * feature contexts, waits for the spectra and passes every Data item to the acquisition node. The
 * loop ends on kill, on a stall or on a communication error.
 */
public class AcquisitionThread extends DeviceBehaviorThread
{
    /**
     * Constructor.
     * @param devController Reference to the device controller.
     * @param aNode Reference to the acquisition node.
     * @param features List of features.
     */
    public AcquisitionThread(
            DeviceMasterController devController,
            DeviceAcquisitionNode aNode,
            AcquisitionFeatureList features)
    {
        // The source ID is taken from the acquisition node, so the thread and the node always
        // refer to the same source.
        super(devController, aNode.getSourceID());
        featureList = features;
        acquisitionNode = aNode;
        setName("AcquisitionThread-" + getSourceID() + "_" + aNode.getVisualName());
    }

    /**
     * Runs in the thread.  Acquire spectra.
     */
    @Override
    public void run()
    {
        // Registered so that application shutdown can set killed and wake this thread. It is
        // removed again after the loop.
        LifeCycleComplete.addShutdownListener(this);
        
        // Get IDs for the resources needed to acquire spectra.
        ResourceRequestHandler resourceHandler = new ResourceRequestHandler(getSourceID());
      
        // An IDR-series device (detected by the IDRSeries string in the device
        // name) has a laser attached.  While paused, such a device is polled
        // instead of waiting indefinitely.
        DeviceNode dn = SourceManager.lookupNode(acquisitionNode.getSourceID());
        // The node for this source must already be registered before the thread starts, because dn
        // is used without a null check.
        if (dn.getName().contains(SourceType.getIDRSeries())){
            laserAttached = true;
        }  
        
        // Keep looping forever.
        while (false == killed)
        {
            // While acquisitions are paused, wait to be notified.  Without a laser,
            // wait indefinitely and then restart the loop; with a laser attached,
            // wake up every 50 milliseconds.
            synchronized(this)
            {
                // Checking killed here keeps the thread from waiting after a kill that arrived
                // before it entered this block.
                if (ActivityState.PAUSED == currentState && !killed)
                {
                    try
                    {
                        if (false == laserAttached)
                        {
                            wait();
                            // Restarting the loop re-checks the state and killed after every
                            // wake-up, so a spurious wake-up only leads to another wait.
                            continue;
                        }
                        else
                        {
                            // After the 50 ms wait the loop does not restart. It goes on to claim
                            // resources and apply contexts, and the later PAUSED check skips
                            // collecting data.
                            wait(50);
                        }
                    }
                    catch (InterruptedException ex)
                    {
                    }
                }
            }

            // This should be checked first.  It can be set by holders of the resource
            // and by an object that we hold the resource for.
            if (true == killed)
            {
                resourceHandler.releaseResources();
                break;
            }           
            
            // Ask for resources that we need to acquire spectra.
            boolean gotResources = resourceHandler.waitForResource(
                10000, 3600000, this);

            // The resource wait warns this thread after 10000 ms and gives up after 3600000 ms
            // (one hour). Giving up pauses the source and ends the thread.
            if (false == gotResources)
            {
                fireDeviceStall();
                break;
            }
            
            // The thread may have been killed while waiting for the resources.
            if (true == killed)
            {
                resourceHandler.releaseResources();
                break;
            }
                        
            // Handler that waits for and collects the acquired data.
            GetDataHandler dataHandler = new GetDataHandler(featureList);
                        
            // Acquire a spectrum.
            applyContextsHandler = new ApplyContextsHandler();
            // This handler was created without a controller, so it never applies contexts itself.
            // It only waits for the notification that this call triggers.
            deviceController.applyContextAndGetData(
                applyContextsHandler, featureList, null, dataHandler);

            // Stall check.  If applying the contexts fails or stalls, stop the thread.
            boolean appliedContexts;
            try
            {
                // The wait warns after 60 s and gives up after one hour. A kill also ends it
                // early, because setKilled marks this handler as applied.
                appliedContexts = applyContextsHandler.waitForContextsApplied(
                    60000, 3600000, this);
            }
            catch(CommunicationException ex)
            {
                // The pending data request is abandoned and the resources are returned before the
                // device is reported as failed.
                dataHandler.abort();
                resourceHandler.releaseResources();
                Logger.getLogger(AcquisitionThread.class.getName()).severe(ex.getLocalizedMessage());
                deviceUnplugged();
                break;
            }
            
            if (false == appliedContexts)
            {
                dataHandler.abort();
                resourceHandler.releaseResources();
                fireDeviceStall();
                break;
            }
            
            // The thread may have been killed while the contexts were applied.
            if (true == killed)
            {
                dataHandler.abort();
                resourceHandler.releaseResources();
                break;
            }

            // None of the consumers use these resources any longer, so release them now.
            resourceHandler.releaseResources();
            
            // Both a pause and burst mode skip waiting for the data. The loop restarts right away,
            // and nothing from this pass is forwarded.
            boolean burst = AcquisitionManager.isBurstMode();
            
            // If device has been suddenly paused, force another loop to allow 
            // pausing to operate correctly.
            if ((ActivityState.PAUSED == currentState) || burst)
            {
                continue;
            }
                
            // Wait for GetData (spectrum acquisition) to complete.
            boolean gotAllData;
            try
            {
                // Uses the same limits as the context wait: a warning at 60 s and a stall at one
                // hour.
                gotAllData = dataHandler.waitForGetData(60000, 3600000, this);
            }
            catch (CommunicationException ex)
            {
                resourceHandler.releaseResources();
                Logger.getLogger(AcquisitionThread.class.getName()).severe(ex.getLocalizedMessage());
                fireDeviceError();
                deviceUnplugged();
                break;
            }
                
            // Done! (even if GetData failed or stalled)
            resourceHandler.releaseResources();
            
            // Time out occurred.  Pause the device, especially if it is
            // trying to execute a single update.
            if (false == gotAllData)
            {
                fireDeviceStall();
                break;
            }
            
            // Single update cleanup.  Set the device to the paused state, so that
            // it doesn't keep running.
            if (ActivityState.SINGLE_UPDATE == currentState)
            {
                // A single update runs one acquisition and then returns to PAUSED. The change is
                // posted on the event bus in the same way as setState does.
                currentState = ActivityState.PAUSED;
                GraphOrganization.getInstance().getEventBus().post(new DataPair(currentState.name(), acquisitionNode.getID()));
            }
            Data[] data = dataHandler.getReceivedData();
            
            acquisitionNode.getID();
            
            // Each received Data item is forwarded in the order it was received.
            for (int i = 0; i < data.length; i++)
            {
                acquisitionNode.fireNewOutput(data[i]);
            }
            
            // If device is running with a delay, sleep the thread.
            if ((ActivityState.FREE_RUNNING == currentState) && (0 < delayTimeMilliseconds))
            {
                try
                {
                    // Only a free-running source with a positive delay sleeps here. An interrupt
                    // just cuts the delay short.
                    Thread.sleep(delayTimeMilliseconds);
                }
                catch (InterruptedException ex)
                {
                }
            }
        }            
        // Every exit path uses break, so the shutdown listener is always removed once the loop
        // ends.
        LifeCycleComplete.removeShutdownListener(this);
    }
    
    /**
     * Update the activity state and post the new state on the event bus.
     * @param state Activity state.
     */
    @Override
    public void setState(ActivityState state)
    {
        super.setState(state);
        currentState = state;
        // Every state change is posted together with the node ID, so that listeners can track this
        // particular source.
        GraphOrganization.getInstance().getEventBus().post(new DataPair(state.name(), acquisitionNode.getID()));
    }
    
    /**
     * Interrupt applyContext() if the thread is waiting, and allow this thread to
     * exit once it is finished waiting for other resources.
     * @param k Whether the thread has been killed.
     */
    @Override
    public void setKilled(boolean k)
    {
        super.setKilled(k);
        // The handler is null before the first acquisition. Marking the contexts as applied makes
        // the wait return true, and the loop's next killed check then releases the resources and
        // exits.
        if (null != applyContextsHandler)
        {
            applyContextsHandler.notifyContextsApplied();
        }
    }

    /**
     * Called when a communication error occurs.  Notify the device manager of the
     * device error.
     */
    private void deviceUnplugged()
    {
        // No error is reported if the source's node is no longer registered.
        DeviceNode node = SourceManager.lookupNode(sourceID);
        if (null != node)
        {
            DeviceManager.getInstance().notifyDeviceError(node.getDevice());
        }
    }
    
    /** List of features. */
    private AcquisitionFeatureList featureList;

    /** Reference to the acquisition node. */
    private DeviceAcquisitionNode acquisitionNode;

    /** True if a laser is attached; the paused loop then polls instead of waiting. */
    private boolean laserAttached = false;
    
    /** Burst mode flag; not used by this thread. **/
    private boolean burstMode = false;

    /** Handler for the current context application; notified when the thread is killed. */
    private ApplyContextsHandler applyContextsHandler;
}
