package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.core.interfaces.AcquisitionDataListener;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.ui.statusbar.CustomStatusBar;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionReadiness;

import java.util.List;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;

/**
 * Reads data from each active DataProducer in list order, on the device thread. Results and errors
 * go to the controller.
 */
public class GetDataTask extends DeviceThreadTask
{
    public GetDataTask(AcquisitionDataListener controller, AcquisitionFeatureList features)
    {
        acquisitionController = controller;
        featureList = features;

        // Store the acquisition unique id so we can look up the acquisition node if needed.
        acquireID = features.getAcquisitionID().getIdentifier();

        // Get the acquisition node
        DeviceAcquisitionNode dan = AcquisitionManager.lookupNode(acquireID);

        if (null == dan)
        {
            // Try to get an "Acquire" node, but if it can't be found then just use 'Temp' -
            // Doesn't actually map to an acquisition node, but will still work for putting things in the status bar
            acquireName = "Temp";
        }
        else // Acquire node was found
        {
            // Get the name of the acquisition node.
            acquireName = AcquisitionManager.lookupNode(acquireID).getVisualName();
        }
    }

    /**
     * A DataAcquisitionException from one feature is reported, and the loop moves on to the rest.
     * Other exceptions are not caught here.
     */
    public boolean runTask()
    {
        // Get data for each feature that is active.
        List<AcquisitionFeatureList.Element>  list = featureList.getElements();

        for(AcquisitionFeatureList.Element element : list)
        {
            // Only execute if this feature is relevant
            if(!element.isActive())
                continue;

            try
            {
                Feature feature = element.getFeature();

                // Only process DataProducer features for this task
                if(!(feature instanceof DataProducer))
                    continue;

                // Cast to data producer since we know it is one down in here.
                DataProducer dataProducer = (DataProducer) feature;

                // Query the feature for its acquisition readiness
                AcquisitionReadiness readiness = dataProducer.getAcquisitionReadiness();

                // Produce a progress bar for any acquisition that is > 1.5 sec.  This is
                // statically setup.
                double time = 0;
                if(readiness.canEstimateAcquisitionTime())
                    time = readiness.getAcquisitionTimeEstimateSeconds();

                ProgressThread progressThread = null;

                ProgressHandle  progressHandle = null;

                // A bar is shown only when an estimate exists and exceeds 1.5 s. For example, 2.25
                // s becomes 2250 ms, which is also the bar's total units.
                boolean doProgress = readiness.canEstimateAcquisitionTime() && time > 1.5;

                // Display a progress bar on this acquisition?
                if(doProgress)
                {
                    // The time we are passing into here is in Sec, but we need an int in millis.  Convert.
                    int intTimeMillis = (int) (time * 1000);

                    // Create a progress bar
                    progressHandle = ProgressHandleFactory.createHandle(acquireName + ": " + intTimeMillis + " msec");

                    // Stop any progress thread that is already running
                    if(null != progressThread)
                        progressThread.shutdown();

                    // Shows the bar at once rather than after the handle's default delay.
                    progressHandle.setInitialDelay(0);

                    // Start this progress bar
                    progressHandle.start(intTimeMillis);

                    // Advances the bar by elapsed milliseconds, matching the units given to
                    // start().
                    progressThread = new ProgressThread(progressHandle, intTimeMillis);

                    progressThread.start();
                }

                // Forward each alert from the device driver onto the status bar for the acquisition.
                for(DriverAlert alert : readiness.getDriverAlerts())
                    CustomStatusBar.setMessageWithPriority(acquireID, alert);

                // Call off to feature to collect desired data.  Note that this is a blocking
                // call.
                Data data;
                try
                {
                    data = dataProducer.getData();
                }
                finally
                {
                    // Now that we are finished getting the data finish and remove the progress
                    // bar
                    if(doProgress)
                    {
                        // Kill progress bar.
                        progressHandle.finish();

                        // Stops the ticking thread once getData returns. The thread also stops by
                        // itself when the estimate elapses.
                        if(null != progressThread)
                        {
                            progressThread.shutdown();
                            progressThread = null;
                        }
                    }
                }

                // If we didn't get any data then we can just skip posting our "New Data event"
                if(null == data)
                    continue;

                // Notify the controller that the specified feature produced data that needs to be
                // put into the pipeline
                acquisitionController.newData(data, element.getFeatureID(), featureList.getAcquisitionID());
            }
            catch(DataAcquisitionException ex)
            {
                // Report the acquisition error to the controller
                acquisitionController.acquisitionErrorOccurred(element.getFeatureID(), featureList.getAcquisitionID(), ex);
            }
        }

        // Don't need to terminate upon execution of this task:  operate as a persistent object
        return false;
    }

    // Updates the progress bar until the acquisition time has elapsed or a shutdown signal arrives
    private class ProgressThread extends Thread
    {
        private volatile boolean done = false;

        private long   intTimeMillis = 0;

        private ProgressHandle  progressHandle = null;

        public ProgressThread(ProgressHandle progress, long integrationTimeMillis)
        {
            intTimeMillis = integrationTimeMillis;

            progressHandle = progress;
        }

        public void shutdown()
        {
            done = true;
        }

        public void run()
        {
            long progress = 0;

            long startTime = System.currentTimeMillis();

            try
            {
                while(null != progressHandle && !done)
                {
                    // Updates about every 20 ms. It stops at the estimate even if getData is still
                    // running, so progress never reaches the total.
                    Thread.sleep(20);

                    // Get the system time, figure out how much time has elapsed, then display it in the status bar
                    progress = System.currentTimeMillis() - startTime;

                    // If we've advanced past the time bounds then just exit
                    if(progress >= intTimeMillis)
                        break;

                    try
                    {
                        // An IllegalArgumentException from the handle is ignored, and ticking
                        // continues.
                        progressHandle.progress((int) progress);
                    }
                    catch(IllegalArgumentException e)
                    {
                    }
                }
            }
            catch (InterruptedException e)
            {
            }
        }
    }
    private AcquisitionDataListener   acquisitionController;

    private AcquisitionFeatureList   featureList;

    // Name of acquisition
    private String acquireName;

    // ID of acquisition
    private int     acquireID;
}
