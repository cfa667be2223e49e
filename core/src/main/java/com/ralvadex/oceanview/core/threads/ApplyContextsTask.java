package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.core.interfaces.ApplyFeatureContextListener;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.BurstControlType;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureControl;
import com.ralvadex.oceanview.driverlayer.interfaces.PropertyDescriptor;

import java.util.List;

/**
 * Class for running a task to apply contexts to a list of features.
 */
public class ApplyContextsTask extends DeviceThreadTask
{
    public ApplyContextsTask(ApplyFeatureContextListener controller, AcquisitionFeatureList features)
    {
        acquisitionController = controller;
        featureList = features;
    }
    
    /**
     * Apply contexts and notify a listener that it is okay to proceed.
     */
    @Override
    public boolean runTask()
    {
        // Each active element has its own try block, so an error in one element does not stop the
        // others.
        for (AcquisitionFeatureList.Element element : featureList.getElements())
        {
            if (false == element.isActive())
            {
                continue;
            }
            
            // Note that part of the purpose of feature is to link the source to the
            // consumer.  We just cast it to the right type and trust that the features
            // were assigned correctly.
            Feature feature = element.getFeature();

            // Apply the current context of every control to the feature.
            try
            {
                if (false == (feature instanceof PropertyDescriptor))
                {
                    List<FeatureControlPanel> featureControls = element.getControls();
                    for (FeatureControl fc : (List<FeatureControl>) (List) featureControls)
                    {
                        // Get the last context that was saved on the panel.
                        FeatureContext srsFeatureContext = fc.getCurrentContext();
                        
                        ((FeatureContextConsumer) feature).applyContext(srsFeatureContext);
                        
                        if (fc instanceof BurstControlType)
                        {
                            // Burst mode is global in AcquisitionManager, and the last burst
                            // control applied decides it. AcquisitionThread reads it after the
                            // contexts have been applied.
                            AcquisitionManager.setBurstMode(((BurstControlType)fc).isBurstActive());
                        }
                        
                        // Runs after the context has been applied to the feature and burst mode
                        // has been recorded.
                        fc.applyAfterContext();
                    }
                }
            }
            catch (Exception ex)
            {
                // Report the error to the listener, so that the waiting thread can
                // stop trying to acquire spectra.
                acquisitionController.applyContextsErrorOccurred(ex);
            }
        }

        // Allow the calling thread to continue running.
        acquisitionController.notifyContextsApplied();
        
        // notifyContextsApplied runs even after errors, so the waiting handler is always released.
        return false;
    }

    /**  Element in the manager. */
    private ApplyFeatureContextListener acquisitionController;
    
    /** List of acquisition-related features registered with the source node. */
    private AcquisitionFeatureList featureList;
}
