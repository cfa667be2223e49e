package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.core.interfaces.ApplyFeatureContextListener;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureControl;
import com.ralvadex.oceanview.driverlayer.interfaces.PropertyDescriptor;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.openide.util.Exceptions;

/**
 * Class for running a task to apply context as properties.
 */
public class ApplyContextAsPropertiesTask extends DeviceThreadTask
{
    /**
     * Only keys already present in a context's own properties are taken from props; all other keys
     * are ignored.
     */
    public ApplyContextAsPropertiesTask(
            ApplyFeatureContextListener controller,
            AcquisitionFeatureList features,
            Properties props)
    {
        acquisitionController = controller;
        featureList = features;
        properties = props;
    }
    
    /**
     * Apply contexts with provided properties and notify a listener that it is okay
     * to proceed.
     */
    @Override
    public boolean runTask()
    {
        // Inactive elements are skipped. Each active element has its own try block, so a failure
        // in one element does not stop the others.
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

            // Push user-defined properties to all feature contexts.
            try
            {
                // Features that are PropertyDescriptor instances are skipped.
                if (false == (feature instanceof PropertyDescriptor))
                {
                    List<FeatureControlPanel> featureControls = element.getControls();
                    // The raw cast treats the panel list as a list of FeatureControl. An element
                    // that does not implement it throws ClassCastException, which the catch below
                    // reports to the listener.
                    for (FeatureControl fc : (List<FeatureControl>) (List) featureControls)
                    {
                        // Get the last context that was saved on the panel.
                        FeatureContext srsFeatureContext = fc.getCurrentContext();
                        
                        // Only contexts that handle properties receive the user-defined
                        // properties.
                        if (srsFeatureContext instanceof FeatureContextPropertiesHandler)
                        {
                            FeatureContextPropertiesHandler handler = (FeatureContextPropertiesHandler)srsFeatureContext;

                            // Get the unique properties assigned to the feature context.  Only properties
                            // assigned to the context will be downloaded, since other properties are stored
                            // elsewhere in the application.
                            Properties contextProperties = handler.getContextProperties();
                            
                            // Search for all context properties in the set of user-defined properties.
                            Iterator<String> iter = properties.stringPropertyNames().iterator();
                            while (iter.hasNext())
                            {
                                String key = iter.next();
                                // Only existing context keys are set; a user property never adds a
                                // new key to a context.
                                if (contextProperties.containsKey(key))
                                {
                                    String value = properties.getProperty(key);
                                    try
                                    {
                                        handler.setContextProperty(key, value);
                                    }
                                    catch (FeatureContextPropertyException fcpe)
                                    {
                                        // A rejected property is only logged. The remaining
                                        // properties are still set and the context is still
                                        // applied.
                                        Exceptions.printStackTrace(fcpe);
                                    }
                                }
                            }
                        }
                        ((FeatureContextConsumer) feature).applyContext(srsFeatureContext);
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
        
        // notifyContextsApplied runs even after errors, so the waiting thread is always released.
        // Any error has already been reported through applyContextsErrorOccurred by then.
        return false;
    }

    /**  Element in the manager. */
    private final ApplyFeatureContextListener acquisitionController;
    
    /** List of acquisition-related features registered with the source node. */
    private final AcquisitionFeatureList featureList;
    
    /** The set of properties to apply to the feature contexts. */
    private final Properties properties;
}
