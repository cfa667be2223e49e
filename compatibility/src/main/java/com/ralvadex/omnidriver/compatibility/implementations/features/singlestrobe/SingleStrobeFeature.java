/*
 * Wraps a single-strobe device interface as a driver-layer feature. The constructor reads the
 * device's current enable, width and delay on channel 0 into a master control panel. That panel is
 * the route by which contexts given to applyContext reach the hardware. getControls returns
 * separate panels seeded from the values restored by loadPersistence; those panels hold no feature
 * reference, so they only edit values. The acquisition context is a snapshot of the master panel's
 * current spinner and checkbox state.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.singlestrobe;

import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.SingleStrobeFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import java.util.Properties;

import org.openide.util.NbBundle;

/**
 * OmniDriver compatible implementation of the SingleStrobeFeature.
 */
public class SingleStrobeFeature extends OmniDriverDeviceFeature<SingleStrobeFeatureInterface> implements FeatureContextConsumer, OutputController, IlluminationFeature {

    /**
     * Constructor.
     */
    public SingleStrobeFeature(DeviceInterface device, SingleStrobeFeatureInterface feature, Module mod)
    {
        // Java requires the super call to come first, so the superclass receives the feature
        // before this null check runs; the check still throws before any device query below.
        super(device, feature, mod);

        if (null == feature) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        this.feature = feature;
        // The master panel (last argument true) starts from the device's current channel-0
        // settings, so the displayed state matches the hardware when the feature is created.
        control = new SingleStrobeFeatureControl(this, feature.getSingleStrobeEnable(0), feature.getSingleStrobeWidthMicroseconds(0), feature.getSingleStrobeDelayMicroseconds(0), true);
        properties  = new Properties();
        // Property values are text: the number followed by the unit, so 500 becomes "500
        // microseconds".
        properties.put("Minimum", feature.getSingleStrobeDelayMicroseconds(0) + " microseconds");
        properties.put("Maximum", feature.getSingleStrobeCycleMaximumMicroseconds(0) + " microseconds");
    }
    // Section FeatureContextConsumer
    
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        if (context instanceof SingleStrobeFeatureContext) {
            // The master panel writes the context to the device and may throw
            // CommunicationException if the device reports an error.
            control.applyContext((SingleStrobeFeatureContext)context);
        } else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    public boolean initialize() {
        // NOOP
        return true;
    }

    protected DataProperties getAcquisitionContext() {
        DataProperties retval = new DataProperties();
        FeatureContext context = control.getCurrentContext();
        // Properties are added only when the master panel's context also provides them; otherwise
        // the result is empty.
        if (context instanceof FeatureContextPropertiesProvider) {
            retval.addDataProperties((FeatureContextPropertiesProvider) context);
        }
        return retval;
    }

    public String getDisplayName() {
        return NbBundle.getMessage(SingleStrobeFeature.class,"TTL_Single_Strobe");
    }

    @Override
    public String getName()
    {
        return NbBundle.getMessage(SingleStrobeFeature.class, "TNM_Single_Strobe");
    }

    public String getDescription() {
        return feature.getFeatureDescription();
    }

    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public FeatureControlPanel[] getControls() {
        // Each call builds a new non-master panel from the persisted fields, which are 0, 0 and
        // false until loadPersistence runs; the panel clamps those numbers into the device's
        // ranges.
        return new FeatureControlPanel[]{new SingleStrobeFeatureControl(this, enabled, pulse, holdOff, false)};
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[]{control};
    }

    public boolean deinitialize() {
        // NOOP
        return true;
    }

    public void loadPersistence(int id) {
        // These keys match the context property names without their ":0" suffix. A missing width
        // or delay falls back to the device's current channel-0 value, while a missing enable flag
        // becomes false.
        Integer width = ReadFeature.getInstance().readInteger("pulseWidthKey", id);
        pulse = (width == null) ? feature.getSingleStrobeWidthMicroseconds(0) : width;

        Integer delay = ReadFeature.getInstance().readInteger("holdOffKey", id);
        holdOff = (delay == null) ? feature.getSingleStrobeDelayMicroseconds(0) : delay;

        Boolean b = ReadFeature.getInstance().readBoolean("singleStrobeEnable", id);
        if (null == b) {
            enabled = false;
        } else {
            enabled = b;
        }
    }

    public void savePersistence(int id) {
        new WriteFeature(this).savePersistenceFeature(id);
    }

    /**
     * Gives panels in this package the device interface for reading limits and writing settings.
     */
    SingleStrobeFeatureInterface getFeature() {
        return feature;
    }
    
    private SingleStrobeFeatureControl control = null;
    /**
     * Persisted values, used only to seed the panels returned by getControls.
     */
    private int pulse;
    private int holdOff;
    private boolean enabled;
}
