/*
 * Builds one LockingFeatureControl over the inherited context at construction, then hands out
 * panels seeded from that control's current context.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightsource;

import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.LightSourceFeatureInterface;

public class LockingFeature extends LightSourceFeatureBase {
    

    public LockingFeature(DeviceInterface device, LightSourceFeatureInterface lamp, Module module) {
        super(device, lamp, module);
        // getControls reads this field, so it must be assigned before panels are requested.
        control = new LockingFeatureControl(this, context, true);
    }
    
    public FeatureControlPanel []getControls() {
        // Each call builds a new panel with false rather than the constructor's true.
        return new FeatureControlPanel [] { new LockingFeatureControl(this, control.getCurrentContext(), false) };
    }


}
