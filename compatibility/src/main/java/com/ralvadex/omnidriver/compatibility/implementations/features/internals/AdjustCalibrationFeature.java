/*
 * Device feature that exposes a baseline offset and saturation setting through control panels and
 * feature contexts. The constructor reads both values from the device into a two-slot array. That
 * array is shared with the master control and with every control later made by getControls.
 * Incoming contexts pass through applyContext to the master control, which alone can write to the
 * device via getFeature.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.internals;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.AutonullingConfigurationFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import org.openide.util.NbBundle;

public class AdjustCalibrationFeature extends OmniDriverDeviceFeature<AutonullingConfigurationFeatureInterface> implements FeatureContextConsumer, OutputController
{

    /** Creates a new instance of AdjustCalibrationFeature */
    public AdjustCalibrationFeature(DeviceInterface device, AutonullingConfigurationFeatureInterface feature, Module mod)
    {
        super(device, feature, mod);
        // A null feature interface is rejected here, before the device reads below.
        if (null == feature)
        {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        this.feature = feature;
        // Slot 0 holds the baseline offset and slot 1 the saturation, seeded from the device's
        // current values.
        adjust = new int[2];
        adjust[0] = feature.getBaselineOffset();
        adjust[1] = feature.getSaturation();
        // The master control receives this feature, so it alone can write to the device.
        control = new AdjustCalibrationControl(this, adjust, true);
    }

    public boolean initialize()
    {
        return true;
    }

    public String getDescription()
    {
        return feature.getFeatureDescription();
    }

    @Override
    public String getName()
    {
        // Names are looked up in the bundle found through WLCalibrationFeature's class, which is
        // in this same package.
        return NbBundle.getMessage(WLCalibrationFeature.class, "TNM_AdjustCalibration");
    }

    public String getDisplayName()
    {
        return NbBundle.getMessage(WLCalibrationFeature.class, "TTL_AdjustCalibration");
    }

    public String getComplexDescription()
    {
        return NbBundle.getMessage(WLCalibrationFeature.class, "TCX_AdjustCalibration");
    }

    /**
     * Builds a new non-master panel on each call; it shares the adjust array but has no feature
     * reference, so it never writes to the device.
     */
    public FeatureControlPanel[] getControls()
    {
        return new FeatureControlPanel[]
                {
                    new AdjustCalibrationControl(this, adjust, false)
                };
    }

    @Override
    public FeatureControlPanel[] getMasterControls()
    {
        return new FeatureControlPanel[]
                {
                    control
                };
    }

    public boolean deinitialize()
    {
        return true;
    }

    public void loadPersistence(int id)
    {
    }

    public void savePersistence(int id)
    {
    }

    /**
     * Delegates to the master control, which sends the values only when the context is not
     * blocked; any other context type is rejected.
     */
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException
    {
        if (context instanceof AdjustCalibrationContext)
        {
            control.applyContext((AdjustCalibrationContext) context);
        }
        else
        {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    /**
     * Package-private access used by AdjustCalibrationControl.setAdjustCalibration to reach the
     * device.
     */
    AutonullingConfigurationFeatureInterface getFeature()
    {
        return feature;
    }
    // use this control for UI delegation
    private AdjustCalibrationControl control = null;
    /**
     * Shared by reference with every control this feature creates and with the contexts they
     * return.
     */
    private int[] adjust;
}
