/*
 * Adapts a ThroughputFeatureInterface to the driver layer's feature model and routes burst
 * contexts to both a control panel and the spectrometer. The constructor builds one shared
 * BurstContext and one master BurstControl around it, and getControls hands out further non-master
 * panels over the same context object. applyContext first gives the context to the master control,
 * then pushes the burstTrigger flag to the spectrometer passed in at construction; only
 * setTriggerState changes that flag.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.throughput;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.ThroughputFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.BurstModeState;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.OOISpectrometerFeature;

import org.openide.util.NbBundle;

/**
 * The Throughput (also known as the burst) feature allows the user to select
 * how fast the user would like to scan the spectrometer.
 */
@SuppressWarnings("serial")
public class BurstFeature
    extends OmniDriverDeviceFeature<ThroughputFeatureInterface>
    implements FeatureContextConsumer, OutputController {

    /**
     * Construct a BurstFeature object from the OmniDriver implementation
     * of the Throughput feature.
     *
     * @param device
     *     The owner Spectrometer instance.
     * @param throughputFeature
     *     The OmniDriver implementation of the Throughput feature.
     * @param mod
     *     The object that imposes this module on this feature.
     * @param spec
     *     The Spectrometer object to apply the trigger.
     */
    public BurstFeature(DeviceInterface device, ThroughputFeatureInterface throughputFeature, Module mod, OOISpectrometerFeature spec) {
        // The superclass must be called first, so it receives the interface before the null check
        // below rejects a null one.
        super(device, throughputFeature, mod);
        if (null == throughputFeature) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }

        this.feature = throughputFeature;
        this.spectrometer = spec;

        // Starting context, held for the life of this object and shared by every panel this class
        // builds.
        featureCtx = new BurstContext(BurstModeState.OFF,BurstModeState.OFF,1,false);
        // The master panel, created once here; it is the one applyContext drives and
        // getMasterControls returns.
        featureControl = new BurstControl(this, featureCtx, true);
    }

    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public String getDescription() {
        return feature.getFeatureDescription();
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(BurstFeature.class, "TNM_Throughput");
    }

    @Override
    public String getDisplayName() {
        return NbBundle.getMessage(BurstFeature.class, "TTL_Throughput");
    }

    @Override
    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public FeatureControlPanel[] getControls() {
        FeatureControlPanel[] retval = new FeatureControlPanel[1];
        // Each call builds a new non-master panel bound to the same featureCtx as the master, so
        // all panels work on one context object.
        retval[0] = new BurstControl(this, featureCtx, false);
        return retval;
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[] { featureControl };
    }

    @Override
    public boolean deinitialize() {
        return true;
    }

    @Override
    public void loadPersistence(int id) {
    }

    @Override
    public void savePersistence(int id) {
    }

    @Override
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        // Any other context, including null (for which instanceof is false), is rejected with
        // IllegalArgumentException.
        if (context instanceof BurstContext) {
            BurstContext ctx = (BurstContext)context;
            featureControl.applyContext(ctx);
            // This runs after the control has applied the context, so the spectrometer gets
            // whatever value setTriggerState has left in burstTrigger by then.
            spectrometer.setBurstTrigger(burstTrigger);
        }
        else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    /* implementation */    

    public ThroughputFeatureInterface getFeature() {
        return feature;
    }

    void setTriggerState(boolean enable){
        // Package-visible and the only writer of burstTrigger; the value reaches the spectrometer
        // only on the next applyContext.
        this.burstTrigger  = enable;
    }

    private BurstControl featureControl = null;
    private BurstContext featureCtx = null;
    private boolean burstTrigger = false;
    private OOISpectrometerFeature spectrometer;
}
