/*
 * Wraps a device's laser-toggle feature interface in the driver-layer feature model. The
 * description comes from the wrapped feature, while the name and display title come from resource
 * bundle keys. Initialization and deinitialization return true without any device call, and the
 * class offers no control panels. It is typed as a context consumer, an output controller and an
 * illumination feature.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.LaserToggleFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import org.openide.util.NbBundle;

public class LaserToggleFeature extends OmniDriverDeviceFeature<LaserToggleFeatureInterface> 
                                implements FeatureContextConsumer, OutputController,
                                           IlluminationFeature
{
    /**
     * Passes the device, the wrapped feature and the module unchanged to the superclass;
     * getDescription later reads the inherited `feature` field.
     */
    public LaserToggleFeature(DeviceInterface device, LaserToggleFeatureInterface feat, 
                              Module mod)
    {
        super(device, feat, mod);
    }    

    /**
     * Returns true without talking to the device, so initializing this feature never reports
     * failure.
     */
    @Override
	public boolean initialize() 
    {
        return true;
    }

    @Override
	public String getDescription() 
    {
        return feature.getFeatureDescription();
    }
    
    @Override
    public String getName()
    {
        // The lookup uses the bundle of LaserPowerFeature, not this class, so the toggle shows the
        // same name and title keys as laser power.
        return NbBundle.getMessage(LaserPowerFeature.class, "TNM_Laser_Power");
    }
    
    @Override
    public String getDisplayName()
    {
        return NbBundle.getMessage(LaserPowerFeature.class, "TTL_Laser_Power");
    }
    
    /**
     * Returns an empty string rather than null.
     */
    @Override
    public String getComplexDescription()
    {
        return "";
    }

    /**
     * Returns null, not an empty array, and getMasterControls does the same, so callers get no
     * panels from this feature.
     */
    @Override
	public FeatureControlPanel[] getControls() 
    {
        return null;
    }
    
    @Override
	public FeatureControlPanel[] getMasterControls() 
    {
        return null;
    }

    @Override
	public boolean deinitialize() 
    {
        return true;
    }

    // TODO - This functionality has not been implemented yet
    @Override
    public void loadPersistence(int id) 
    {
        // Read from persistence...
        ReadFeature.getInstance().readBoolean("laserPower", id);
    }

    // TODO - This functionality has not been implemented yet
    @Override
    public void savePersistence(int id) 
    {
    }

    /**
     * Ignores the context and makes no device call, so neither declared exception is thrown here.
     */
    @Override
    public void applyContext(FeatureContext context)
                       throws IllegalArgumentException, CommunicationException 
    {
    }
}
