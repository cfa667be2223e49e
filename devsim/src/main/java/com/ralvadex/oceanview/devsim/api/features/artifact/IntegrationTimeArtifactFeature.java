/*
 * Simulated measurement artifact that makes spectra depend on integration time: energy is
 * multiplied by the time divided by 0.12 seconds, results above 1.0 are pinned just below full
 * scale, and each call sleeps for the integration time to mimic acquisition. The current time
 * lives in an IntegrationTimeArtifactFeatureContext. A master
 * IntegrationTimeArtifactFeatureControl feeds that context through controlStateChanged once
 * initialize has registered this object as its listener, and deinitialize removes it again.
 * Persistence reads the time back through ReadFeature and saves through WriteFeature.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

import com.ralvadex.oceanview.devsim.api.features.SimulationFeatureIdentifier;
import com.ralvadex.oceanview.devsim.interfaces.SpectrumMeasurementArtifact;
import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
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
import java.util.Random;

public class IntegrationTimeArtifactFeature implements Feature, FeatureContextConsumer, OutputController, SpectrumMeasurementArtifact, IntegrationTimeArtifactFeatureControlListener {

    public IntegrationTimeArtifactFeature(Module mod) {
        this.featureIdentifier = new SimulationFeatureIdentifier(this.getClass(), 0);
        this.module = mod;
    }

    @Override
    public Module getModule() {
        return module;
    }

    @Override
    public double[] addMeasurementArtifacts(double[] wavelengths, double[] energy) {
        if (true == isArtifactEnabled()) {
            double[] retval = new double[energy.length];
            // Scale is relative to 0.12 seconds: 0.06 s gives 0.5 and 0.24 s gives 2.0, so an
            // input of 0.8 becomes 0.4 or 1.6.
            double scale = context.getIntegrationTimeSeconds() / 0.12;

            // A new generator is created on each call.
            Random random = new Random();

            for (int i = 0; i < energy.length; i++) {
                double temp = energy[i] * scale;
                // Only values above 1.0 are replaced, by 1 minus the absolute value of a Gaussian
                // draw times 0.001, so a draw of 1.5 gives 0.9985; values at or below 1.0,
                // negatives included, pass through only scaled.
                if (temp > 1.0) {
                    // too much light reduce to about 99.9% fullscale with some randomness
                    // for visual appearance sake
                    double offset = Math.abs(random.nextGaussian() * 0.001);
                    temp = 1.0 - offset;
                }

                retval[i] = temp;
            }

            // sleep for the integration time to simulate the acquisition
            try {
                // Blocks the calling thread for the integration time, truncated to whole
                // milliseconds, so 0.1 s sleeps 100 ms; if interrupted, the scaled result is still
                // returned.
                Thread.sleep((long) (context.getIntegrationTimeSeconds() * 1000.0));
            } catch (InterruptedException ie) {
                // keep the interrupt status for the caller
                Thread.currentThread().interrupt();
            }

            return retval;
        } else {
            return energy;
        }
    }

    @Override
    public String getArtifactName() {
        return "Integration Time";
    }

    @Override
    public boolean isArtifactEnabled() {
        // at this time, this cannot be disabled by the user
        return true;
    }

    @Override
    public void setArtifactEnabled(boolean en) {
        // cannot be disabled by user at this time
    }

    @Override
    public boolean initialize() {
        // Until this runs, changes on the master control do not reach the context.
        control.addChangeListener(this);
        return true;
    }

    @Override
    public String getDescription() {
        return BundleReader.getMessage(IntegrationTimeArtifactFeature.class, "TXT_IntegrationTimeArtifactFeatureDescription");
    }

    @Override
    public String getName() {
        return BundleReader.getMessage(IntegrationTimeArtifactFeature.class, "TXT_IntegrationTimeArtifactFeatureName");
    }

    @Override
    public String getDisplayName() {
        return BundleReader.getMessage(IntegrationTimeArtifactFeature.class, "TXT_IntegrationTimeArtifactFeatureDisplayName");
    }

    @Override
    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public FeatureControlPanel[] getControls() {
        // Each call creates a new control seeded with the current time, and none of them is
        // registered as a listener, so only the master control updates the context.
        return new FeatureControlPanel[]{new IntegrationTimeArtifactFeatureControl(context.getIntegrationTimeSeconds())};
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[]{this.control};
    }

    @Override
    public boolean deinitialize() {
        // After this, master control changes no longer update the context.
        control.removeChangeListener(this);
        return true;
    }

    @Override
    public Properties getProperties() {
        return new Properties();
    }

    @Override
    public boolean isPrimaryFeature() {
        return true;
    }

    @Override
    public boolean isAutoAcquireRecommended() {
        return false;
    }

    @Override
    public void loadPersistence(int id) {
        // A null result means nothing was stored and the current time stays; a stored value goes
        // only into the context, not into the master control.
        Double d = ReadFeature.getInstance().readDouble(FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey(), id);
        if (null != d) {
            this.context.setIntegrationTimeSeconds(d);
        }
    }

    @Override
    public void savePersistence(int id) {
        new WriteFeature(this).savePersistenceFeature(id);
    }

    @Override
    public DataProperties getDataProperties() {
        return new DataProperties(this.context);
    }

    @Override
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        // Hands the context to the master control instead of writing this.context; the feature's
        // own time changes only through controlStateChanged or loadPersistence.
        if (context instanceof IntegrationTimeArtifactFeatureContext) {
            this.control.applyContext((IntegrationTimeArtifactFeatureContext) context, false);
        } else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    @Override
    public void controlStateChanged(IntegrationTimeArtifactFeatureChangeEvent evt) {
        IntegrationTimeArtifactFeatureContext ctx = evt.getContext();
        // Copies the time out of the event's context, so the feature keeps its own context object
        // and property model.
        this.context.setIntegrationTimeSeconds(ctx.getIntegrationTimeSeconds());
    }

    /**
     * Returns the identifier of this feature.
     *
     * @return the identifier of this feature
     */
    @Override
    public FeatureIdentifier getIdentifier() {
        return featureIdentifier;
    }

    public double getIntegrationTimeSeconds() {
        return context.getIntegrationTimeSeconds();
    }
    private SimulationFeatureIdentifier featureIdentifier;
    /**
     * Starts at 0.1 s with a property model range of 0.001 to 3.0 s; the master control below is
     * also seeded with 0.1, so both agree before any change.
     */
    private IntegrationTimeArtifactFeatureContext context = new IntegrationTimeArtifactFeatureContext(0.1, 0.001, 3.0);
    private IntegrationTimeArtifactFeatureControl control = new IntegrationTimeArtifactFeatureControl(0.1);
    private Module module;
}
