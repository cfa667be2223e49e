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
 * This feature simulates digitizing a given input signal by an A/D converter
 * with a configurable resolution, clipping it to an intensity range.
 */
public class DigitizationArtifactFeature implements Feature, FeatureContextConsumer, OutputController, SpectrumMeasurementArtifact, DigitizationArtifactFeatureControlListener {

    /**
     * Constructor
     *
     * @param mod parent simulation module
     */
    public DigitizationArtifactFeature(Module mod) {
        // The module is only stored and returned by getModule.
        this.module = mod;
    }

    /**
     * Retrieve the host module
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
        // isArtifactEnabled always returns true, so the output is always in counts from 0 to
        // maxCounts, not in intensity units.
        if (true == isArtifactEnabled()) {

            // Modify the spectrum
            double retval[] = new double[energy.length];

            /// Get the intensity range for conversion to digital values
            double min = context.getMinimumIntensity();
            double max = context.getMaximumIntensity();

            // Compute the maximum number of counts for the converter
            double maxCounts = Math.pow(2.0, (double) context.getSamplingResolutionBits()) - 1.0;

            for (int i = 0; i < energy.length; i++) {

                // Measure the relative intensity from the minimum allowed intensity
                double temp = (energy[i] - min) / (max - min);

                // Clip any intensity above the allowed maximum
                if (temp > 1.0) {
                    temp = 1.0;

                    // Clip any intensity below the allowed minimum
                } else if (temp < 0.0) {
                    temp = 0.0;
                }

                // Round to the nearest digital resolution
                temp = Math.round(temp * maxCounts);
                retval[i] = temp;
            }

            return retval;
        } else {
            return energy;
        }
    }

    /**
     * Obtain the maximum number of counts for the converter
     *
     * @return Num counts
     */
    public int getMaximumCounts() {
        // The cast applies before subtracting 1. For 16 bits this gives 65535, the same top count
        // that addMeasurementArtifacts produces.
        return (int) Math.pow(2.0, (double) context.getSamplingResolutionBits()) - 1;
    }

    /**
     * Retrieve the artifact name
     *
     * @return Artifact name
     */
    public String getArtifactName() {
        return "Digitization";
    }

    /**
     * Check if this artifact is currently enabled
     *
     * @return Always true
     */
    public boolean isArtifactEnabled() {
        return true;
    }

    /**
     * Enable or disable the current artifact; ignored, digitization is always active
     *
     * @param en desired enable state
     */
    public void setArtifactEnabled(boolean en) {
    }

    /**
     * Initialize the feature - allocate resources, start aborted threads, etc.
     *
     * @return True if successful, false on failure
     */
    public boolean initialize() {
        // Until this runs, applyContext updates only the master panel and not this feature's
        // context. Calling it twice registers the listener twice.
        control.addChangeListener(this);
        return true;
    }

    public String getDescription() {
        return BundleReader.getMessage(DigitizationArtifactFeature.class, "TXT_DigitizationArtifactFeatureDescription");
    }

    public String getName() {
        return BundleReader.getMessage(DigitizationArtifactFeature.class, "TXT_DigitizationArtifactFeatureName");
    }

    public String getDisplayName() {
        return BundleReader.getMessage(DigitizationArtifactFeature.class, "TXT_DigitizationArtifactFeatureDisplayName");
    }

    /**
     * Returns a complex description of what the feature does along with a human
     * readable summary of the settings used in the feature
     *
     * @return String containing complex description information
     */
    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Return the array of local controls
     *
     * @return Control panel array
     */
    public FeatureControlPanel[] getControls() {
        // Each call builds a new panel seeded from the current context; no listener is registered
        // on it here.
        return new FeatureControlPanel[]{new DigitizationArtifactFeatureControl(context)};
    }

    /**
     * Returns any master reference controls that need to be represented by the
     * driver instance
     *
     * @return Master control panels
     */
    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[]{control};
    }

    /**
     * De-allocate any resources allocated by the feature, stop spawned threads,
     * etc.
     *
     * @return True on success, false otherwise
     */
    public boolean deinitialize() {
        // Removes one registration; after a double initialize one remains.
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
     * Provides a hint that the Feature implementation provides operations that
     * can implicitly be carried out while the feature is active. For example,
     * the driver layer might allow a Workbench to operate without explicitly
     * initializing acquisition features, allowing the workbench itself to
     * initialize/de-initialize needed acquisition features transparently while
     * the Workbench is running. This property indicates support for that
     * behavior.
     *
     * @return True if implicit usage is supported, false otherwise
     */
    public boolean isAutoAcquireRecommended() {
        return false;
    }

    /**
     * Load persistence data for this feature into the module to which it is
     * attached
     *
     * @param id Instance ID to load
     */
    public void loadPersistence(int id) {
        // A missing entry leaves the current resolution unchanged; the intensity limits are not
        // read here.
        Integer i = ReadFeature.getInstance().readInteger("digitizationResolutionBits", id);
        if (null != i) {
            context.setSamplingResolutionBits(i.intValue());
            try {
                applyContext(new DigitizationArtifactFeatureContext(context.getMinimumIntensity(), context.getMaximumIntensity(), i.intValue()));
            } catch (CommunicationException e) {
                // The loaded value is already stored in the context.
            }
        }
    }

    /**
     * Save persistence data from this feature instance from the host module to
     * persistent storage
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

        if (context instanceof DigitizationArtifactFeatureContext) {
            // The feature's context changes only when the control's change event reaches
            // controlStateChanged.
            control.applyContext((DigitizationArtifactFeatureContext) context, false);
        } else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    public void controlStateChanged(DigitizationArtifactFeatureChangeEvent e) {
        DigitizationArtifactFeatureContext ctx = e.getContext();
        // The values are copied, and the event's context object is not kept.
        context.setMaximumIntensity(ctx.getMaximumIntensity());
        context.setMinimumIntensity(ctx.getMinimumIntensity());
        context.setSamplingResolutionBits(ctx.getSamplingResolutionBits());
    }

    public FeatureIdentifier getIdentifier() {
        return featureIdentifier;
    }

    private DigitizationArtifactFeatureContext context = new DigitizationArtifactFeatureContext(0.0, 0.95, 16);
    private DigitizationArtifactFeatureControl control = new DigitizationArtifactFeatureControl(null);
    private SimulationFeatureIdentifier featureIdentifier = new SimulationFeatureIdentifier(getClass(), 0);

    /**
     * Local reference to host structure
     */
    private Module module;
}
