/*
 * Simulates a daylight light source whose settings live in one DaylightSourceFeatureContext owned
 * by this object. Changes to that context go through the single master
 * DaylightSourceFeatureControl panel. Both applyContext and user edits in that panel fire events,
 * and controlStateChanged copies them into the context, but only after initialize has registered
 * this object as the panel's listener and until deinitialize removes it.
 * getNormalizedEnergyForWavelengthsNm reads the context to produce a scaled, resampled CIE
 * daylight spectrum, and loadPersistence fills the context from stored values.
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
import com.ralvadex.spam.coreprocessing.CoreCIERelativeDaylightSpectrum;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.util.Properties;

/**
 * Simulated daylight light source.  Computes a CIE relative daylight
 * spectrum for the configured color temperature and intensity, and presents
 * the controls to change those settings.
 */
public class DaylightSourceFeature
	implements
		Feature,
		FeatureContextConsumer,
		OutputController,
		IlluminationFeature,
		LightSource,
		DaylightSourceFeatureControlListener
{

	public DaylightSourceFeature(Module module) {
		featureIdentifier =
			new SimulationFeatureIdentifier(getClass(), 0);
		this.module = module;

	}

	public Module getModule() {
		return module;
	}

	/**
	 * Computes the spectrum at the context's temperature, divides it by its peak and multiplies it
	 * by the intensity, so the peak equals the intensity, then interpolates onto wavelengthsNm.
	 * For example, raw values 20, 100, 50 with intensity 0.5 become 0.1, 0.5, 0.25 before
	 * interpolation.
	 */
	public double[] getNormalizedEnergyForWavelengthsNm(double[] wavelengthsNm) {
		if (  true  ==   isLightSourceEnabled() )  {
			// compute max value
			CoreCIERelativeDaylightSpectrum generator = new CoreCIERelativeDaylightSpectrum();
			double[] daylight = generator.computeRelativeDaylightSpectrum(context.getTemperatureKelvins());
			double max = daylight[0];
			for (int i = 1; i < daylight.length; i++) {
				if (  daylight[i] > max)
					max = daylight[i];
			}
			// Guard against coding errors or out of bounds parameters.
			if (  0.0 == max)
				max = 1.0;
			// Without the zero-peak guard above, an all-zero spectrum would give 0/0 and fill the
			// result with NaN; with it the values stay 0.
			double scaling = context.getNormalizedIntensity();
			for (int i = 0; i < daylight.length; i++)
				daylight[i] = daylight[i] * scaling / max;


			// Lagrange interpolation resamples from the generator's wavelength grid onto
			// wavelengthsNm, so callers need not use that grid.
			NumericalMethods nm = new NumericalMethods();
			double[] retval =
			nm.interpolateSpectrumLagrange(
				generator.getWavelengths(),
				daylight,
				wavelengthsNm,
				3, //should be odd.
				true
			);
			return retval;
		}
		else {
			// A disabled source contributes zero energy, in an array with one entry per requested
			// wavelength.
			double[] retval = new double[wavelengthsNm.length];
			for (int i = 0; i < retval.length; i++)
				retval[i] = 0.0;
			return retval;
		}
	}

	public String getLightSourceName() {
		return "Daylight"; //XXX Should resource-ize
	}

	public boolean isLightSourceEnabled() {
		return context.isEnabled();
	}

	/**
	 * Until this runs, panel events do not reach controlStateChanged, and applyContext updates
	 * only the panel, not the context.
	 */
	public boolean initialize() {
	    control.addChangeListener(this);
	    return true;
	}

	public String getDescription() {
		return BundleReader.getMessage(DaylightSourceFeature.class, "TXT_DaylightSourceFeatureDescription");
	}

	public String getName() {
		return BundleReader.getMessage(DaylightSourceFeature.class, "TXT_DaylightSourceFeatureName");
	}

	public String getDisplayName() {
	    return BundleReader.getMessage(DaylightSourceFeature.class, "TXT_DaylightSourceFeatureDisplayName");
	}

	public String getComplexDescription() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public FeatureControlPanel[] getControls() {
		// Each call builds a new panel seeded from a copy of the current context, and no listener
		// is attached to it here. The master panel from getMasterControls is the one wired to
		// controlStateChanged.
		return new FeatureControlPanel[]{ new DaylightSourceFeatureControl(context) };
	}

	public FeatureControlPanel[] getMasterControls() {
		return new FeatureControlPanel[]{ control };
	}

	public boolean deinitialize() {
	    control.removeChangeListener(this);
		return true;
	}

	public Properties getProperties() {
		return new Properties();
	}

	public boolean isPrimaryFeature() {
		//XXX Determine if this is reasonable...
		return false;
	}

	public boolean isAutoAcquireRecommended() {
		return false;
	}

	/**
	 * Reads the settings stored under index i. A missing value (null) leaves the current setting
	 * unchanged, so a partial record overrides only what it holds.
	 */
	public void loadPersistence(int i) {
		Boolean b = ReadFeature.getInstance().readBoolean("daylightEnabled", i); //XXX Resourcize
		if (  null != b)
			context.setEnabled(b.booleanValue());

		Double d = ReadFeature.getInstance().readDouble("daylightIntensity", i); //XXX Resourcize
		if (  null != d)
			context.setNormalizedIntensity(d.doubleValue());

		d = ReadFeature.getInstance().readDouble("daylightTemperature", i); //XXX Resourcize
		if (  null != d)
			context.setTemperatureKelvins(d.doubleValue());
	}

	public void savePersistence(int i) {
		WriteFeature wf = new WriteFeature(this);
		wf.savePersistenceFeature(i);
	}

	public DataProperties getDataProperties() {
		return new DataProperties(context);
	}

	/**
	 * Passes the context through the master panel instead of setting fields. The panel fires one
	 * event if any widget differed, and that event updates this feature's context through
	 * controlStateChanged. Values pass through integer spinners, so 6550.7 K is stored as 6550 and
	 * intensity 0.456 as 0.46.
	 */
	public void applyContext(FeatureContext fc) throws IllegalArgumentException, CommunicationException {
		if (  fc instanceof DaylightSourceFeatureContext)
			control.applyContext((DaylightSourceFeatureContext)fc,false);
		else
			throw new IllegalArgumentException("Unsupported Feature Context.");
	}

	/**
	 * Copies the snapshot's values into this feature's context rather than replacing it, so the
	 * context reference held here never changes.
	 */
	public void controlStateChanged(DaylightSourceFeatureChangeEvent evt) {
		DaylightSourceFeatureContext ctx = evt.getContext();
		context.setEnabled(ctx.isEnabled());
		context.setNormalizedIntensity(ctx.getNormalizedIntensity());
		context.setTemperatureKelvins(ctx.getTemperatureKelvins());
	}

	public FeatureIdentifier getIdentifier() {
	    return featureIdentifier;
	}

    /**
     * These defaults (6500 K, full intensity, disabled) match those the panel uses for a null
     * context, so the master panel starts in step with this context.
     */
    private DaylightSourceFeatureContext context =
        new DaylightSourceFeatureContext(6500.0,1.0,false);
    private DaylightSourceFeatureControl control =
        new DaylightSourceFeatureControl(null);
	private Module module;
	private SimulationFeatureIdentifier featureIdentifier;
}
