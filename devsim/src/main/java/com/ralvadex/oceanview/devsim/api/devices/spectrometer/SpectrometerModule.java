/*
 * Groups the simulated spectrometer's features into a single driver-layer module, with a localized
 * name and description and no properties.
 */
package com.ralvadex.oceanview.devsim.api.devices.spectrometer;

import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class SpectrometerModule 
        implements Module
{

    public void setFeatures(List<Feature> f) 
    {
        // Clearing and then copying means later changes to the argument list do not reach the
        // module, and a second call replaces rather than appends.
        features.clear();
        features.addAll(f);
    }

    public List<Feature> getFeatures() 
    {
        // Returns the internal list itself, so edits by callers change the module's features.
        return features;
    }

    public String getDescription() 
    {
        return BundleReader.getMessage(SpectrometerDevice.class,"TXT_SpectrometerModuleDesc");
    }

    public String getName() 
    {
        return BundleReader.getMessage(SpectrometerDevice.class,"TXT_SpectrometerModuleName");
    }

    public Map<String, Properties> getProperties() 
    {
        // A new empty map on every call.
        return new HashMap<String, Properties>();
    }
    
    
    protected List<Feature> features = new Vector<Feature>();
}
