/*
 * Exposes a simulated blackbody lamp as a device feature and as a light source whose spectrum is
 * the blackbody curve at the context's temperature scaled by its intensity, or all zeros while
 * disabled. One context object holds the live settings, and a single master panel edits them.
 * After initialize registers this feature as the panel's listener, each panel change event copies
 * the panel's snapshot into that context. applyContext and loadPersistence push values the other
 * way by calling the panel's applyContext, which fires such an event when a widget changed.
 * loadPersistence reads the same three key names the context reports.
 */
package com.ralvadex.oceanview.devsim.api.features.lightsource;

import com.ralvadex.oceanview.devsim.api.features.SimulationFeatureIdentifier;
import com.ralvadex.oceanview.devsim.interfaces.LightSource;
import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.coreprocessing.CoreBlackbodySpectrum;

import java.util.Properties;

public class BlackbodyLightSourceFeature implements Feature,
                                                    FeatureContextConsumer,
                                                    OutputController,
                                                    IlluminationFeature,
                                                    LightSource,
                                                    BlackbodyLightSourceFeatureControlListener {

    /*---------------------------------------------------------------------------------*/
    @Override
    public Module getModule() {
        return module;
    }

    /*---------------------------------------------------------------------------------*/
    @Override
    public double[] getNormalizedEnergyForWavelengthsNm(double[] wavelengthsNm) {
        
        // The result always has the input's length; a null array fails here with
        // NullPointerException, and an empty one yields an empty result.
        double[] retval = new double[wavelengthsNm.length];
        
        if(true == isLightSourceEnabled()) {
            CoreBlackbodySpectrum generator = new CoreBlackbodySpectrum();
            double[] blackbody = generator.calcBlackbodySpectrumNormalizedOneAtPeak(context.getTemperatureKelvins(), wavelengthsNm);

            double scaling = context.getNormalizedIntensity();
            
            // Each sample of the generator's curve is multiplied by the intensity, so a sample of
            // 0.8 at intensity 0.5 becomes 0.4; the loop assumes the curve has at least as many
            // samples as there are wavelengths.
            for(int i = 0; i < wavelengthsNm.length; i++) {
                retval[i] = blackbody[i] * scaling;
            }
            
        } else {
            // Disabled means no light at any wavelength, whatever the temperature and intensity
            // hold.
            for(int i = 0; i < retval.length; i++) {
                retval[i] = 0.0;
            }
        }
        
        return retval;
    }
    
    /*---------------------------------------------------------------------------------*/
    @Override
    public String getLightSourceName() {
        return "Blackbody";
    }

    /*---------------------------------------------------------------------------------*/
    @Override
    public boolean isLightSourceEnabled() {
        return context.isEnabled();
    }
    
    /*---------------------------------------------------------------------------------*/
    @Override
    public boolean initialize() {
        
        // Until this runs, edits in the master panel do not reach the context; deinitialize undoes
        // it.
        control.addChangeListener(this);
        return true;
    }

    /*---------------------------------------------------------------------------------*/
    @Override
    public String getDescription() {
        return BundleReader.getMessage(BlackbodyLightSourceFeature.class, "TXT_BlackbodyLightSourceFeatureDescription");
    }

    /*---------------------------------------------------------------------------------*/
    @Override
    public String getName() {
        return BundleReader.getMessage(BlackbodyLightSourceFeature.class, "TXT_BlackbodyLightSourceFeatureName");
    }

    /*---------------------------------------------------------------------------------*/
    @Override
    public String getDisplayName() {
        return BundleReader.getMessage(BlackbodyLightSourceFeature.class, "TXT_BlackbodyLightSourceFeatureDisplayName");
    }

    /*---------------------------------------------------------------------------------*/
    @Override
    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /*---------------------------------------------------------------------------------*/
    @Override
    public FeatureControlPanel[] getControls() {
        // Each call builds a fresh panel seeded from a copy of the current values; no listener is
        // registered on it here, unlike the master panel.
        return new FeatureControlPanel[] { new BlackbodyLightSourceFeatureControl(context) };
    }
    
    /*---------------------------------------------------------------------------------*/
    @Override
    public FeatureControlPanel[] getMasterControls() {
        // Always the same panel instance, the one this feature listens to.
        return new FeatureControlPanel[] { control };
    }
    
    /*---------------------------------------------------------------------------------*/
    @Override
    public boolean deinitialize() {
        control.removeChangeListener(this);
        return true;
    }
    
    /*---------------------------------------------------------------------------------*/
    @Override
    @SuppressWarnings("empty-statement")
    public Properties getProperties() {
        
        Properties retval = new Properties();

        return retval;
    }

    /*---------------------------------------------------------------------------------*/
    @Override
    public boolean isPrimaryFeature() {
        return false;
    }

    /*---------------------------------------------------------------------------------*/
    @Override
    public boolean isAutoAcquireRecommended() {
        return false;
    }

    /*---------------------------------------------------------------------------------*/
    @Override
    public void loadPersistence(int id) {
        // A null read means the key is absent for this id, so the current value is kept; the keys
        // match those from the context's getContextProperties.
        Boolean b = ReadFeature.getInstance().readBoolean("blackbodyEnabled", id);
        if (null != b) {
            context.setEnabled(b);
        }
        
        Double d = ReadFeature.getInstance().readDouble("blackbodyIntensity", id);
        if (null != d) {
            context.setNormalizedIntensity(d);
        }
        
        d = ReadFeature.getInstance().readDouble("blackbodyTemperature", id);
        if (null != d) {
            context.setTemperatureKelvins(d);
        }
        
        // Keep the master panel in step with the loaded values.
        try {
            control.applyContext(context, false);
        } catch (Exception e) {
            // Any failure from the panel, including CommunicationException, surfaces as an
            // unchecked IllegalStateException, since this method declares no checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /*---------------------------------------------------------------------------------*/
    @Override
    public void savePersistence(int id) {
        new WriteFeature(this).savePersistenceFeature(id);
    }

    
    
    /*---------------------------------------------------------------------------------*/
    @Override
    public DataProperties getDataProperties() {
        return new DataProperties(context);
    }

    /*---------------------------------------------------------------------------------*/
    @Override
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        // Only blackbody contexts are accepted. The values go to the master panel and reach this
        // feature's own context only through the change event the panel fires back, so nothing
        // changes here before initialize has registered the listener.
        if (context instanceof BlackbodyLightSourceFeatureContext) {
            control.applyContext((BlackbodyLightSourceFeatureContext) context, false);
        }
        else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }
    
    /*---------------------------------------------------------------------------------*/
    @Override
    public void controlStateChanged(BlackbodyLightSourceFeatureChangeEvent evt) {
        // Values are copied into the existing context rather than replacing it, so the object this
        // feature holds stays the same; these setters do not call fireFeatureContextChanged.
        BlackbodyLightSourceFeatureContext ctx = evt.getContext();
       
        context.setEnabled(ctx.isEnabled());
        context.setNormalizedIntensity(ctx.getNormalizedIntensity());
        context.setTemperatureKelvins(ctx.getTemperatureKelvins());
    }

    /*---------------------------------------------------------------------------------*/
    public BlackbodyLightSourceFeature(Module mod) {
        // Index 0 in the identifier; the module is only stored and returned.
        this.featureIdentifier = new SimulationFeatureIdentifier(this.getClass(), 0);
        module = mod;
    }

    /*---------------------------------------------------------------------------------*/
    @Override
    public FeatureIdentifier getIdentifier() {
        return this.featureIdentifier;
    }

    /*---------------------------------------------------------------------------------*/
    private SimulationFeatureIdentifier featureIdentifier;
    /**
     * Defaults are 3100 K, full intensity and disabled, the same values the master panel falls
     * back to when built with no context.
     */
    private BlackbodyLightSourceFeatureContext context = new BlackbodyLightSourceFeatureContext(3100.0, 1.0, false);
    /**
     * Built with null so finishSetup gives it those defaults; listening starts only in initialize.
     */
    private BlackbodyLightSourceFeatureControl control  = new BlackbodyLightSourceFeatureControl(null);
    private Module module;
    
}
