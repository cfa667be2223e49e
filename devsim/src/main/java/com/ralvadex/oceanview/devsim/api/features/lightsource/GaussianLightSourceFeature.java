/*
 * Simulates a light source whose spectrum is a Gaussian curve, returning scaled energy for
 * requested wavelengths from parameters held in a GaussianLightSourceFeatureContext. The feature
 * owns that context and one master control panel. Once initialize registers the feature as the
 * panel's listener, controlStateChanged copies panel edits into the context, and deinitialize
 * removes the registration. loadPersistence fills the context from stored values and then pushes
 * it back to the panel through applyContext. Display names and descriptions come from resource
 * bundle keys.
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

import java.util.Properties;

public class GaussianLightSourceFeature 
implements Feature, FeatureContextConsumer, OutputController, IlluminationFeature, LightSource, GaussianLightSourceFeatureControlListener
{
	/**
	 * Only the identifier and module are set here; the context and master control come from the
	 * field initializers, which run before this body.
	 */
	public GaussianLightSourceFeature(Module mod)
	{
		super();
		featureIdentifier = new SimulationFeatureIdentifier(getClass(), 0);
		
		module = mod;
	}

	public Module getModule() { return module; }

    /**
     * Each output entry is the Gaussian at that wavelength, with peak 1 and the context width as
     * sigma, multiplied by the normalized intensity. With the defaults (center 580, width 50,
     * intensity 1), 630 nm gives exp(-2500 / 5000) = exp(-0.5), about 0.607. An empty input yields
     * an empty array.
     */
    @Override
    public double[] getNormalizedEnergyForWavelengthsNm(double[] wavelengthsNm)
    {
        double[] retval = new double[wavelengthsNm.length];
        if(true == isLightSourceEnabled())
        {
            // The parameters are read once before the loop, so every wavelength uses the same
            // values.
            double center = context.getCenterWavelength();
            double width = context.getWidth();
            double scaling = context.getNormalizedIntensity();
            for(int i=0; i<wavelengthsNm.length; i++)
            {
                retval[i] = evaluateGaussian(wavelengthsNm[i], 1, center, width) * scaling;
            }
        }
        else
        {
            // A disabled source reports zero energy at every wavelength, and the result keeps the
            // same length as the input.
            for(int i=0; i<retval.length; i++)
            {
                retval[i] = 0;
            }
        }
        return retval;
    }

    @Override
    public String getLightSourceName(){ return "Gaussian"; }

    @Override
    public boolean isLightSourceEnabled() { return context.isEnabled(); }

	@Override
	public boolean initialize()
	{
		// Registers for panel events; without this, edits in the master control never reach the
		// context used by getNormalizedEnergyForWavelengthsNm.
		control.addChangeListener(this);
		return true;
	}

	@Override
	public String getDescription() { return BundleReader.getMessage(GaussianLightSourceFeature.class, "TXT_GaussianLightSourceFeatureDescription"); }

	@Override
	public String getName() { return BundleReader.getMessage(GaussianLightSourceFeature.class, "TXT_GaussianLightSourceFeatureName"); }

	@Override
	public String getDisplayName() { return BundleReader.getMessage(GaussianLightSourceFeature.class, "TXT_GaussianLightSourceFeatureDisplayName"); }

	@Override
	public String getComplexDescription() { throw new UnsupportedOperationException("Not supported yet."); }

	@Override
	public FeatureControlPanel[] getControls()
    {
        // Builds a fresh panel around the feature's own context on each call, unlike
        // getMasterControls, which always returns the one shared panel.
        return new FeatureControlPanel[] { new GaussianLightSourceFeatureControl(context) };
    }

	@Override
	public FeatureControlPanel[] getMasterControls() { return new FeatureControlPanel[] { control }; }

	@Override
	public boolean deinitialize()
	{
	    // Mirrors initialize so that the panel stops calling back into this feature.
	    control.removeChangeListener(this);
		return true;
	}

	@Override
	public Properties getProperties() { return new Properties(); }

	@Override
	public boolean isPrimaryFeature() { return false; }

	@Override
	public boolean isAutoAcquireRecommended() { return false; }

	@Override
	public void loadPersistence(int id)
    {
        // A null from the reader means no stored value, so the current setting is kept; each key
        // is handled independently of the others.
        Boolean enabled = ReadFeature.getInstance().readBoolean("gaussianEnabled", id);
        if(null != enabled)
        {
            context.setEnabled(enabled);
        }
        Double value = ReadFeature.getInstance().readDouble("gaussianCenterWavelength", id);
        if(null != value)
        {
            context.setCenterWavelength(value);
        }
        value = ReadFeature.getInstance().readDouble("gaussianWidth", id);
        if(null != value)
        {
            context.setWidth(value);
        }
        value = ReadFeature.getInstance().readDouble("gaussianIntensity", id);
        if(null != value)
        {
            context.setNormalizedIntensity(value);
        }
        try
        {
            // Keep the master control in step with the loaded values.
            applyContext(context);
        }
        catch(CommunicationException ex)
        {
            // loadPersistence declares no checked exception, so a communication failure from the
            // panel is rethrown unchecked.
            throw new IllegalStateException(ex);
        }
    }

	@Override
	public void savePersistence(int id) { (new WriteFeature(this)).savePersistenceFeature(id); }

	@Override
	public DataProperties getDataProperties() { return new DataProperties(context); }

	@Override
    @SuppressWarnings("unchecked")
	public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException
    {
        // Only this feature's context type can be applied; any other context, including null, is
        // rejected with IllegalArgumentException.
        if(context instanceof GaussianLightSourceFeatureContext)
        {
            control.applyContext((GaussianLightSourceFeatureContext) context, false);
        }
        else
        {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }
	
	@Override
	public void controlStateChanged(GaussianLightSourceFeatureChangeEvent evt)
    {
		// The four values are copied into the owned context through its plain setters, so the
		// event's context object is not kept and no context-changed notification is fired.
		GaussianLightSourceFeatureContext ctx = evt.getContext();
		context.setCenterWavelength(ctx.getCenterWavelength());
		context.setEnabled(ctx.isEnabled());
		context.setNormalizedIntensity(ctx.getNormalizedIntensity());
		context.setWidth(ctx.getWidth());
    }

	@Override
	public FeatureIdentifier getIdentifier() { return featureIdentifier; }
	
	/**
	 * Returns amplitude times exp(-(x - mean)^2 / (2 sigma^2)); at x equal to mean this is the
	 * amplitude, and one sigma away it is about 0.607 of it.
	 */
	private double evaluateGaussian(double x, double amplitude, double mean, double sigma) 
	{
	    double y = amplitude * Math.exp(-Math.pow((x - mean), 2) / 
	            (2 * Math.pow(sigma, 2)));
	    return y;
	}
	
	/**
	 * Defaults used until persisted values or panel edits replace them: center 580, width 50,
	 * intensity 1, enabled.
	 */
	private GaussianLightSourceFeatureContext context = new GaussianLightSourceFeatureContext(580, 50, 1, true);
	/**
	 * The single master panel returned by getMasterControls; its events arrive in
	 * controlStateChanged after initialize.
	 */
	private GaussianLightSourceFeatureControl control = new GaussianLightSourceFeatureControl(null);
	private SimulationFeatureIdentifier featureIdentifier;
	private Module module;
}
