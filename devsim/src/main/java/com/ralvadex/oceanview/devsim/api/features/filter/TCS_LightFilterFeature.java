/*
 * Simulated light filter that multiplies a spectrum, point by point, by one of the test color
 * samples, chosen by a 1-based index held in a shared context along with an enabled flag. The
 * context changes in three ways: by persistence loading, by control panels whose change events
 * reach controlStateChanged once initialize has registered this object on the master control, and
 * through applyContext, which hands new values to that master control. filterSpectrum reads the
 * context on every call, so any change takes effect on the next spectrum.
 */
package com.ralvadex.oceanview.devsim.api.features.filter;

import com.ralvadex.oceanview.devsim.api.features.SimulationFeatureIdentifier;
import com.ralvadex.oceanview.devsim.interfaces.SpectralLightFilter;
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
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.TestColorSamples;
import com.ralvadex.spam.constants.testcolorsamples.CIETestColorSample;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.util.Properties;

public class TCS_LightFilterFeature implements Feature, FeatureContextConsumer, OutputController, SpectralLightFilter, TCS_LightFilterFeatureControlListener {

	private SimulationFeatureIdentifier featureIdentifier;

	public TCS_LightFilterFeature(Module mod) {
		featureIdentifier = new SimulationFeatureIdentifier(this.getClass(), 0);
		module = mod;
	}

	public Module getModule() {
		return module;
	}

	/**
	 * Returns a new array only when the filter is enabled, the index maps to a sample and both
	 * arrays have the same length; in every other case the caller gets its own energy array back,
	 * not a copy.
	 */
	@Override
	public double[] filterSpectrum(double[] wavelengthsNm, double[] energy) {
		// apply filter to spectrum;
		if (isFilterEnabled()) {
			CIETestColorSample[] samples = TestColorSamples.getTestColorSamples();
			// The context index is 1-based: an index of 1 selects samples[0], while 0 gives -1 and
			// leaves the spectrum unfiltered.
			int index = context.getTestColorSampleIndex() - 1;  // -1 re-base to 0

			if ((index < samples.length) && (index >= 0) && (wavelengthsNm.length == energy.length)) {
				CIETestColorSample sample = samples[index];
				NumericalMethods nm = new NumericalMethods();
				// The sample's tabulated curve is resampled onto the caller's wavelengths, and the
				// result is used as one factor per requested wavelength, lined up element by
				// element with energy.
				double[] interpTCS = nm.interpolateSpectrumLagrange(sample.getWavelengths(), sample.getValues(), wavelengthsNm, 3, true);

				double[] retval = new double[energy.length];
				for (int i = 0; i < energy.length; i++) {
					// For example, an energy of 200 at a wavelength where the resampled sample is
					// 0.25 becomes 50.
					retval[i] = energy[i] * interpTCS[i];
				}
				return retval;
			} else {
				return energy;
			}
		} else {
			return energy;
		}
	}

	@Override
	public boolean isFilterEnabled() {
		return context.isEnabled();
	}

	@Override
	public void setFilterEnabled(boolean en) {
		context.setEnabled(en);
	}

	@Override
	public String getFilterName() {
		return "Test Color Sample";
	}

	@Override
	public boolean initialize() {
		// Must run before the master control can drive this feature; deinitialize removes the same
		// listener, so the two calls should be paired.
		control.addChangeListener(this);
		return true;
	}

	@Override
	public String getDescription() {
		return BundleReader.getMessage(TCS_LightFilterFeature.class, "TXT_TCSFilterFeatureDescription");
	}

	@Override
	public String getName() {
		return BundleReader.getMessage(TCS_LightFilterFeature.class, "TXT_TCSFilterFeatureName");
	}

	@Override
	public String getDisplayName() {
		return BundleReader.getMessage(TCS_LightFilterFeature.class, "TXT_TCSFilterFeatureDisplayName");
	}

	@Override
	public String getComplexDescription() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public FeatureControlPanel[] getControls() {
		// Each call builds a fresh panel bound directly to the live context, unlike
		// getMasterControls, which always returns the one shared control this feature listens to.
		return new FeatureControlPanel[]{new TCS_LightFilterFeatureControl(context)};
	}

	@Override
	public FeatureControlPanel[] getMasterControls() {
		return new FeatureControlPanel[]{control};
	}

	@Override
	public boolean deinitialize() {
		control.removeChangeListener(this);
		return true;
	}

	@Override
	public Properties getProperties() {
		return new Properties();
	}

	@Override
	public boolean isPrimaryFeature() {
		return false;
	}

	@Override
	public boolean isAutoAcquireRecommended() {
		return false;
	}

	@Override
	public void loadPersistence(int id) {
		// A key with no stored value reads as null and keeps the current setting, so partial
		// persistence data is accepted.
		Boolean b = ReadFeature.getInstance().readBoolean("tcsEnabled", id);
		if (null != b) {
			context.setEnabled(b);
		}
		Integer i = ReadFeature.getInstance().readInteger("tcsIndex", id);
		if (null != i) {
			context.setTestColorSampleIndex(i);
		}
	}

	@Override
	public void savePersistence(int id) {
		new WriteFeature(this).savePersistenceFeature(id);
	}

	@Override
	public DataProperties getDataProperties() {
		return new DataProperties(context);
	}

	@Override
	public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
		if (context instanceof TCS_LightFilterFeatureContext) {
			// Only forwards to the master control; this method writes nothing to the feature's own
			// context itself.
			control.applyContext((TCS_LightFilterFeatureContext) context, false);
		} else {
			throw new IllegalArgumentException("Unsupported Feature Context.");
		}
	}

	/**
	 * Copies field values instead of keeping the event's context object, so later changes to that
	 * object do not alter this filter.
	 */
	@Override
	public void controlStateChanged(TCS_LightFilterFeatureChangeEvent evt) {
		// get new context data
		TCS_LightFilterFeatureContext ctx = evt.getContext();

		// update my context data from the event
		context.setEnabled(ctx.isEnabled());
		context.setTestColorSampleIndex(ctx.getTestColorSampleIndex());
	}

	@Override
	public FeatureIdentifier getIdentifier() {
		return featureIdentifier;
	}
	/**
	 * Field initializers run before the constructor body, so the filter starts disabled with index
	 * 1, the first sample; the master control is built without a context, unlike the panels from
	 * getControls.
	 */
	private TCS_LightFilterFeatureContext context = new TCS_LightFilterFeatureContext(1, false);
	private TCS_LightFilterFeatureControl control = new TCS_LightFilterFeatureControl(null);
	private Module module;
}
