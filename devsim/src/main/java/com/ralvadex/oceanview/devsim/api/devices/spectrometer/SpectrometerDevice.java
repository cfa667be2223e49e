/*
 * Simulates a spectrometer by chaining spectrum stages in the order they were added. Enabled light
 * sources add energy per wavelength, enabled filters then transform the summed array in turn, and
 * enabled measurement artifacts are applied last. The constructor builds that OpticalChain, wraps
 * it with a SimulatedSpectrometerFeature, and registers the spectrometer feature and every stage
 * that is also a Feature on one SpectrometerModule. getSpectrum returns a Spectrum carrying the
 * counts ceiling and a saturation flag, while getMaximumIntensity and getIntegrationTimeSeconds
 * read settings from specific artifact types.
 */
package com.ralvadex.oceanview.devsim.api.devices.spectrometer;

import com.ralvadex.oceanview.devsim.api.features.SimulatedSpectrometerFeature;
import com.ralvadex.oceanview.devsim.api.features.artifact.BaselineArtifactFeature;
import com.ralvadex.oceanview.devsim.api.features.artifact.DigitizationArtifactFeature;
import com.ralvadex.oceanview.devsim.api.features.artifact.IntegrationTimeArtifactFeature;
import com.ralvadex.oceanview.devsim.api.features.artifact.ReadoutNoiseArtifactFeature;
import com.ralvadex.oceanview.devsim.api.features.filter.ShutterLightFilterFeature;
import com.ralvadex.oceanview.devsim.api.features.filter.TCS_LightFilterFeature;
import com.ralvadex.oceanview.devsim.api.features.lightsource.BlackbodyLightSourceFeature;
import com.ralvadex.oceanview.devsim.api.features.lightsource.DaylightSourceFeature;
import com.ralvadex.oceanview.devsim.api.features.lightsource.GaussianLightSourceFeature;
import com.ralvadex.oceanview.devsim.interfaces.LightSource;
import com.ralvadex.oceanview.devsim.interfaces.SimulatedDeviceInterface;
import com.ralvadex.oceanview.devsim.interfaces.SpectralLightFilter;
import com.ralvadex.oceanview.devsim.interfaces.SpectrumMeasurementArtifact;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SpectrometerDevice 
        implements  SimulatedDeviceInterface
{

    public SpectrometerDevice() 
    {
        //Add light sources
        opticalChain.addLightSource(new GaussianLightSourceFeature(module));
        opticalChain.addLightSource(new BlackbodyLightSourceFeature(module));
        opticalChain.addLightSource(new DaylightSourceFeature(module));
        
        //Add filters
        opticalChain.addFilter(new TCS_LightFilterFeature(module));
        opticalChain.addFilter(new ShutterLightFilterFeature(module));
        
        //Add artifacts
        opticalChain.addArtifact(new IntegrationTimeArtifactFeature(module));
        opticalChain.addArtifact(new BaselineArtifactFeature(module));
        opticalChain.addArtifact(new ReadoutNoiseArtifactFeature(module));
        opticalChain.addArtifact(new DigitizationArtifactFeature(module));
                
        // The spectrometer feature receives the chain and the same module that the stage features
        // were built with.
        spectrometerFeature = new SimulatedSpectrometerFeature(opticalChain,module);
                
        Vector<Feature> features = new Vector<Feature>();
        features.add(spectrometerFeature);
        // The resulting order is the spectrometer feature first, then sources, filters and
        // artifacts in insertion order; stages that are not Features are left out.
        features.addAll(opticalChain.getFeatures());
        
        //The module's features are all of the features.
        module.setFeatures(features);
        
        // Features are initialized only after the module holds the complete list, and in the same
        // order as that list.
        Iterator<Feature> iter = features.iterator();
        
        while(iter.hasNext())
        {
            iter.next().initialize();
        }
        
        // Read once here; getDeviceName reads the same bundle key again on each call.
        uniqueName = BundleReader.getMessage(SpectrometerDevice.class, "TXT_Spectrometer");
    }

    public String getDeviceName() 
    {
        return BundleReader.getMessage(SpectrometerDevice.class, 
                "TXT_Spectrometer");
    }

    public String getDeviceDescription() 
    {
        return BundleReader.getMessage(SpectrometerDevice.class, 
                "TXT_SpectrometerDesc");
    }

    public List<Feature> getAllFeatures() 
    {
        // Returns the module's own list, not a copy.
        return module.getFeatures();
    }

    public List<Module> getAllModules() 
    {
        // A new single-element list on each call, always holding the same module.
        Vector<Module> retval = new Vector<Module>();
        retval.add(module);
        return retval;
    }

    public String getDeviceIconResourcePath() 
    {
        return "com/ralvadex/oceanview/devsim/api/resources/simulated.png";
    }

    public String getUniqueDeviceName() 
    {
        return uniqueName;
    }
    
    public static class OpticalChain
    {
        private Vector<LightSource> sources = new Vector<LightSource>();
        private Vector<SpectralLightFilter> filters = new Vector<SpectralLightFilter>();
        private Vector<SpectrumMeasurementArtifact> artifacts = new 
                Vector<SpectrumMeasurementArtifact>();
        
        /**
         * Default constructor
         */
        public OpticalChain() {}
        
        public void addLightSource(LightSource source)
        {
            sources.add(source);
        }
        
        public void addFilter(SpectralLightFilter filter)
        {
            filters.add(filter);
        }
        
        public void addArtifact(SpectrumMeasurementArtifact artifact)
        {
            artifacts.add(artifact);
        }
        
        
        /**
         * Collects sources, then filters, then artifacts, keeping only those that also implement
         * Feature. A stage that is not a Feature is still applied by getSpectrum.
         */
        public List<Feature> getFeatures()
        {
            Vector<Feature> retval = new Vector<Feature>();
            
            Iterator<LightSource> lightIter = sources.iterator();
            
            while(lightIter.hasNext())
            {
                LightSource s = lightIter.next();
                if(s instanceof Feature)
                {
                    retval.add((Feature)s);
                }
            }
            
            Iterator<SpectralLightFilter> filterIter = filters.iterator();
            
            while(filterIter.hasNext())
            {
                SpectralLightFilter f = filterIter.next();
                if(f instanceof Feature)
                {
                    retval.add((Feature)f);
                }
            }
            
            Iterator<SpectrumMeasurementArtifact> artIter = artifacts.iterator();
            
            while(artIter.hasNext())
            {
                SpectrumMeasurementArtifact a = artIter.next();
                if(a instanceof Feature)
                {
                    retval.add((Feature)a);
                }
            }
            
            return retval;
        }
        
        public Spectrum getSpectrum(double[] wavelengths)
        {
            //Create a buffer for intensities
            double[] intensity = new double[wavelengths.length];
            
            boolean saturated = false;
            // Stays 1.0, with saturated false, when no enabled digitization artifact runs.
            double maxIntensity = 1.0;
            
            //Everything on the spectrum is dark until light sources are applied
            
            //Add light sources
            Iterator<LightSource> lights = sources.iterator();
            
            while(lights.hasNext())
            {
                LightSource source = lights.next();
                
                //Don't apply it if the source has been turned off.
                if(false == source.isLightSourceEnabled())
                {
                    continue;
                }
                
                //Obtain a spectrum of energy for the light source
                double[] energy = source.getNormalizedEnergyForWavelengthsNm(
                        wavelengths);
                
                //Add the energy in
                for(int i = 0;i < intensity.length;i++)
                {
                    // Enabled sources add up per wavelength: two sources giving 0.5 and 0.3 at one
                    // wavelength yield 0.8 before any filter runs.
                    intensity[i] += energy[i];
                }
            }
            
            //OK, let's apply filters
            Iterator<SpectralLightFilter> sinks = filters.iterator();
            
            while(sinks.hasNext())
            {
                SpectralLightFilter filter = sinks.next();
                if(false == filter.isFilterEnabled())
                {
                    continue;
                }
                
                // Each filter returns the array used as input to the next, so filter order changes
                // the result.
                intensity = filter.filterSpectrum(wavelengths, intensity);
            }
            
            //Now apply measurement artifacts
            Iterator<SpectrumMeasurementArtifact> artis = artifacts.iterator();
            
            while(artis.hasNext())
            {
                SpectrumMeasurementArtifact art = artis.next();
                
                if(false == art.isArtifactEnabled())
                {
                    continue;
                }
                
                intensity = art.addMeasurementArtifacts(wavelengths, intensity);
                
                //Keep track of saturation
                if(art instanceof DigitizationArtifactFeature)
                {
                    // The check runs right after the digitization artifact is applied, so any
                    // artifact added after it would not be part of the saturation test.
                    DigitizationArtifactFeature digi = 
                            (DigitizationArtifactFeature)art;
                    // Example: with a maximum of 1000 counts, a value of exactly 1000 at any
                    // wavelength sets saturated, and it is not cleared again during this call.
                    maxIntensity = digi.getMaximumCounts();
                    for(int i = 0; i < intensity.length;i++)
                    {
                        if(intensity[i] >= maxIntensity)
                        {
                            saturated = true;
                        }
                    }
                }
            }
            
            //Should be done by now, return it
            return new Spectrum(wavelengths, intensity, maxIntensity, saturated);
        }
 
        /**
         * Returns the first digitization artifact's ceiling even when that artifact is disabled,
         * unlike getSpectrum, which only reads enabled ones; 1.0 when none is present.
         */
        public double getMaximumIntensity()
        {
            //Look for the digitization artifact
            Iterator<SpectrumMeasurementArtifact> artis = artifacts.iterator();
            
            while(artis.hasNext())
            {
                SpectrumMeasurementArtifact art = artis.next();
 
                if(art instanceof DigitizationArtifactFeature)
                {
                    DigitizationArtifactFeature digi = 
                            (DigitizationArtifactFeature)art;
                    
                    return digi.getMaximumCounts();
                }
            }
            
            //safe-ish default value
            return 1.0;
        }
        
        /**
         * Same search for the integration-time artifact, ignoring its enabled flag; 0.0 when none
         * is present.
         */
        public double getIntegrationTimeSeconds()
        {
            //Look for the integration time artifact
            Iterator<SpectrumMeasurementArtifact> artis = artifacts.iterator();
            
            while(artis.hasNext())
            {
                SpectrumMeasurementArtifact art = artis.next();
 
                if(art instanceof IntegrationTimeArtifactFeature)
                {
                    IntegrationTimeArtifactFeature feat = 
                            (IntegrationTimeArtifactFeature)art;
                    
                    return feat.getIntegrationTimeSeconds();
                }
            }
            
            return 0.0;
        }
    }
    
    public static class Spectrum
    {
        /**
         * Stores the given array references directly, so later changes to those arrays show
         * through the getters.
         */
        public Spectrum(double[] wls,double[] intens,double max,boolean sat)
        {
            wavelengths = wls;
            intensity = intens;
            maxIntensity = max;
            saturated = sat;
        }
        
        public double[] getWavelengths() {
            return wavelengths;
        }

        public double[] getIntensity() {
            return intensity;
        }

        public double getMaxIntensity() {
            return maxIntensity;
        }

        public boolean isSaturated() {
            return saturated;
        }
        
        private double[] wavelengths;
        private double[] intensity;
        private double maxIntensity;
        private boolean saturated;
        
    }
    
    /**
     * Holds all stages and is shared with spectrometerFeature through its constructor.
     */
    protected OpticalChain opticalChain = new OpticalChain();
    
    //The module for all of the stuff:
    protected SpectrometerModule module = new SpectrometerModule();
    
    //unique name
    protected String uniqueName;
    
    //Reference to the main feature.
    protected SimulatedSpectrometerFeature spectrometerFeature;
}
