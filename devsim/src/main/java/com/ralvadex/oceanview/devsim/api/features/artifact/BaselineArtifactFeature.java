package com.ralvadex.oceanview.devsim.api.features.artifact;

import com.ralvadex.oceanview.devsim.api.features.SimulationFeatureIdentifier;
import com.ralvadex.oceanview.devsim.interfaces.SpectrumMeasurementArtifact;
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

import java.util.Properties;

/**
 * Artifact simulation which adds a fixed baseline offset to the spectrum.
 */
public class BaselineArtifactFeature implements Feature, FeatureContextConsumer, OutputController, SpectrumMeasurementArtifact, BaselineArtifactFeatureControlListener {

    /**
     * Create a new feature instance for a DevSim module
     *
     * @param mod DevSim module to attach to
     */
    public BaselineArtifactFeature(Module mod) {
        // The module is only stored and handed back by getModule; the artifact math never reads
        // it.
        this.module = mod;
    }

    /**
     * Retrieve the module to which this Feature instance is attached
     *
     * @return module reference
     */
    public Module getModule() {
        return module;
    }

    /**
     * Implementation of the SimulationFeature interface for artifacts
     *
     * @param energy Recorded measurement energy
     * @param wavelengths Wavelengths array corresponding to energy
     * @return Modified energy components array
     */
    public double[] addMeasurementArtifacts(double wavelengths[], double energy[]) {
        // When disabled the caller gets its own array back. When enabled a new array is returned,
        // and the input array is not written here.
        if (true == isArtifactEnabled()) {
            // Modify the spectrum
            double retval[] = new double[energy.length];
            double baseline = context.getBaselineFraction();
            // This maps 0 to the baseline and 1 to 1, so full scale is kept. With baseline 0.05:
            // 0.0 gives 0.05, 0.5 gives 0.525 and 1.0 stays 1.0.
            double scaling = 1.0 - baseline;
            for (int i = 0; i < energy.length; i++) {
                // Values above 1 or below 0 are not clipped; they go through the same linear map.
                retval[i] = (energy[i] * scaling) + baseline;
            }
            return retval;
        } else {
            // No modification required
            return energy;
        }
    }

    /**
     * Retrieve the artifact name
     *
     * @return Artifact name
     */
    public String getArtifactName() {
        return "Baseline";
    }

    /**
     * Check if this artifact is currently enabled
     *
     * @return True if artifact is enabled, false otherwise
     */
    public boolean isArtifactEnabled() {
        return context.isEnabled();
    }

    /**
     * Enable or disable the current artifact
     *
     * @param en desired enable state
     */
    public void setArtifactEnabled(boolean en) {
        context.setEnabled(en);
    }

    /**
     * Initialize the feature - allocate resources, start aborted threads, etc.
     *
     * @return True if successful, false on failure
     */
    public boolean initialize() {
        // Until this runs the feature gets no control events, so applyContext updates the master
        // panel but not this feature's context. Calling it twice registers the listener twice.
        control.addChangeListener(this);
        return true;
    }

    public String getDescription() {
        return BundleReader.getMessage(BaselineArtifactFeature.class, "TXT_BaselineArtifactFeatureDescription");
    }

    public String getName() {
        return BundleReader.getMessage(BaselineArtifactFeature.class, "TXT_BaselineArtifactFeatureName");
    }

    public String getDisplayName() {
        return BundleReader.getMessage(BaselineArtifactFeature.class, "TXT_BaselineArtifactFeatureDisplayName");
    }

    /**
     * Returns a complex description of what the feature does along with a human readable summary of the settings used in the feature
     * @return String containing complex description information
     */
    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns associated control panels for this feature.
     *
     * @return reference to controls
     */
    public FeatureControlPanel[] getControls() {
        // Each call builds a new panel seeded from a copy of the current context; no listener is
        // registered on it here.
        return new FeatureControlPanel[]{new BaselineArtifactFeatureControl(context)};
    }

    /**
     * Returns any master reference controls that need to be represented by the driver instance
     *
     * @return Master control panels
     */
    public FeatureControlPanel[] getMasterControls() {
        // The master control was built with a null context, so it starts at 5 percent and enabled,
        // matching the defaults of the context field.
        return new FeatureControlPanel[]{control};
    }

    /**
     * De-allocate any resources allocated by the feature, stop spawned threads, etc.
     *
     * @return True on success, false otherwise
     */
    public boolean deinitialize() {
        // Removes one registration; after a double initialize one registration remains.
        control.removeChangeListener(this);
        return true;
    }

    /**
     * Returns a list of properties that can be set at initialization time
     *
     * @return reference to the current property instance
     */
    public Properties getProperties() {
        return new Properties();
    }

    public boolean isPrimaryFeature() {
        return false;
    }

    /**
     * Provides a hint that the Feature implementation provides operations that can implicitly be carried out while the feature is active. For
     * example, the driver layer might allow a Workbench to operate without explicitly initializing acquisition features, allowing the
     * workbench itself to initialize/de-initialize needed acquisition features transparently while the Workbench is running. This property indicates
     * support for that behavior.
     *
     * @return True if implicit usage is supported, false otherwise
     */
    public boolean isAutoAcquireRecommended() {
        return false;
    }

    /**
     * Load persistence data for this feature into the module to which it is attached
     *
     * @param id Instance ID to load
     */
    public void loadPersistence(int id) {
        // The key strings are the same as the context's property key names. A missing entry leaves
        // the current value, and a stored offset outside [0,1] is ignored by setBaselineFraction.
        Boolean b = ReadFeature.getInstance().readBoolean("baselineEnabled", id);
        if (null != b) {
            context.setEnabled(b.booleanValue());
        }
        Double d = ReadFeature.getInstance().readDouble("baselineOffset", id);
        if (null != d) {
            context.setBaselineFraction(d.doubleValue());
        }
    }

    /**
     * Save persistence data from this feature instance from the host module to persistent storage
     *
     * @param id Instance ID to save
     */
    public void savePersistence(int id) {
        WriteFeature wf = new WriteFeature(this);
        wf.savePersistenceFeature(id);
    }

    /**
     * Return data properties associated with this Feature instance
     *
     * @return DataProperties instance
     */
    public DataProperties getDataProperties() {
        return new DataProperties(context);
    }

    /**
     * Apply a context to this feature by passing it to the master control
     *
     * @param context Context to apply
     * @throws IllegalArgumentException
     * @throws CommunicationException
     */
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        if (context instanceof BaselineArtifactFeatureContext) {
            // Values reach this feature only indirectly. The control fires a change event when its
            // UI differs, and controlStateChanged copies it. Values that already match fire
            // nothing.
            control.applyContext((BaselineArtifactFeatureContext) context, false);
        } else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    /**
     * Handle change events in the master controls
     *
     * @param evt Change event reference
     */
    public void controlStateChanged(BaselineArtifactFeatureChangeEvent evt) {
        BaselineArtifactFeatureContext ctx = evt.getContext();
        // Copies the values instead of keeping the event's context, so later changes to that
        // object do not reach the feature.
        context.setBaselineFraction(ctx.getBaselineFraction());
        context.setEnabled(ctx.isEnabled());
    }

    public FeatureIdentifier getIdentifier() {
        return featureIdentifier;
    }

    /**
     * Local reference to host structure
     */
    private Module module;
    /**
     * Defaults are a 5 percent baseline, enabled, with range 0 to 1 in steps of 0.01.
     */
    private BaselineArtifactFeatureContext context = new BaselineArtifactFeatureContext(0.05, true, 0.0, 1.0, 0.01);
    private BaselineArtifactFeatureControl control = new BaselineArtifactFeatureControl(null);
    private SimulationFeatureIdentifier featureIdentifier = 
	new SimulationFeatureIdentifier(getClass(),0);

}
