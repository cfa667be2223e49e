package com.ralvadex.omnidriver.compatibility.implementations.features.lightsource;

import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.LightSourceFeatureInterface;

/**
 * The corresponding OmniDriver object to this class is the
 * {@link LightSourceFeatureInterface}. It wraps that
 * object, generally preforming all its actions through to that object wrapped
 * by this one. 
 * 
 *
 */
public class LightSourceFeature extends LightSourceFeatureBase {

    /**
     * Creates a new instance of LightSourceFeature 
     * 
     * @param device the parent OmniDriver device interface
     * @param lamp the OmniDriver lightsource feature interface
     * @param mod the parent module interface
     */
    public LightSourceFeature(DeviceInterface device, LightSourceFeatureInterface lamp,
            Module mod) {
        super(device, lamp, mod);
        // The master control is built from the context read from the device in the base
        // constructor.
        control = new LightSourceFeatureControl(this, context, true);
    }
    
    @Override
    public FeatureControlPanel[] getControls() {
        // Each call returns a new non-master panel, seeded with the master's current context.
        return new FeatureControlPanel[] {
            new LightSourceFeatureControl(this,
                control.getCurrentContext(),
                false)
        };
    }
}
