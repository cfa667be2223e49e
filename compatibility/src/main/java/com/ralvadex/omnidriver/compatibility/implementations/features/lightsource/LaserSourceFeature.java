/*
 * Adapts a device's light source feature to the driver layer, supplying its name, description,
 * control panels and context handling. The constructor reads each light source's description,
 * enable and intensity settings from the device into a LaserSourceFeatureContext. It then builds
 * the master control panel on that context. applyContext hands contexts to the master control, and
 * each extra panel from getControls starts from the master control's current context.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightsource;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.ModuleInterface;
import com.ralvadex.omnidriver.api.features.LightSourceFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Vector;

/**
 * API layer implementation for the Light Source feature objects. This class
 * supports persistence using FeatureContext objects.
 */
public class LaserSourceFeature extends OmniDriverDeviceFeature<LightSourceFeatureInterface>
        implements FeatureContextConsumer, OutputController, IlluminationFeature {

	/**
	 * Taken from the feature's aggregate at construction and returned by getFamily.
	 */
	protected String family;
    /**
     * The master panel is created once in the constructor and returned by every getMasterControls
     * call. applyContext also goes through it.
     */
    private LaserSourceFeatureControl control;
    private LaserSourceFeatureContext context;

    public LaserSourceFeature(DeviceInterface device, LightSourceFeatureInterface lamp, Module mod) {
        super(device, lamp, mod);
        if (null == lamp) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        feature = lamp;
        family = lamp.getAggregate();
        // Each index from 0 to the count minus one becomes one LightSource entry, so a count of 2
        // gives entries 0 and 1, and a count of 0 leaves the context empty.
        int bulbCount = feature.getLightSourceCount();
        Vector<LaserSourceFeatureContext.LightSource> bulbs = new Vector<LaserSourceFeatureContext.LightSource>();
        for (int i = 0; i < bulbCount; ++i) {
            String desc = feature.getLightSourceDescription(i);
            boolean enabled = feature.isLightSourceEnabled(i);
            double intensity = feature.getIntensity(i);
            // Enable state and intensity are read from the device only here, and later changes
            // reach this context only through the control.
            LaserSourceFeatureContext.LightSource bulb = new LaserSourceFeatureContext.LightSource(i, desc, feature.hasLightSourceEnable(i), enabled, feature.hasVariableIntensity(i), intensity);
            bulbs.add(bulb);
        }
        context = new LaserSourceFeatureContext(bulbs);
        // The true flag marks this as the master panel, unlike the false that getControls passes.
        control = new LaserSourceFeatureControl(this, context, true);
    }

    @Override
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        // Any other context type, including null, fails the instanceof test and is rejected with
        // IllegalArgumentException.
        if (context instanceof LaserSourceFeatureContext) {
            control.applyContext((LaserSourceFeatureContext) context);
        } else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    /**
     * Initialize the Light Source feature.
     *
     * @return true if the initialization was successful.
     */
    @Override
    public boolean initialize() {
        return true;
    }

    /**
     * String describing the feature.
     *
     * @return description of the feature.
     */
    @Override
    public String getDescription() {
        return feature.getFeatureDescription();
    }

    /**
     * Name of the feature.
     */
    @Override
    public String getName() {
        return BundleReader.getMessage(LaserSourceFeature.class, "TNM_Lamp");
    }

    @Override
    public String getDisplayName() {
		String featureName;
		ModuleInterface[] modules = device.getAllModules();
		// When the device has more than one module, the module's own description names the
		// feature. Otherwise the generic bundle text is used.
		if (null != modules && modules.length > 1){
			featureName = feature.getModuleDescription();
		}
		else{
			featureName = BundleReader.getMessage(LaserSourceFeature.class, "TXT_Lamp");
			
		}
        return featureName;
    }

    /**
     * Complex description of the feature.
     */
    @Override
    public String getComplexDescription() {
        // Callers get UnsupportedOperationException rather than a description.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Method to generate a set of control panels that this feature provides.
     *
     * @return array of panels.
     */
    @Override
    public FeatureControlPanel[] getControls() {
        FeatureControlPanel[] retval = new FeatureControlPanel[1];
        
        // Each call makes a new non-master panel seeded with the master control's current context.
        retval[0] = new LaserSourceFeatureControl(this,control.getCurrentContext(), false);
        return retval;
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        FeatureControlPanel[] retval = new FeatureControlPanel[1];
        retval[0] = control;
        return retval;
    }

    /**
     * Handler for the deinitialization process of the feature.
     *
     * @return true if the shutdown completed successfully.
     */
    @Override
    public boolean deinitialize() {
        return true;
    }

    /**
     * Loads the feature status; does nothing for this feature.
     */
    @Override
    public void loadPersistence(int id) {
    }

    /**
     * Complementary method for saving the feature status; does nothing for this feature.
     */
    @Override
    public void savePersistence(int id) {
    }

    public LightSourceFeatureInterface getFeature() {
        return feature;
    }

     /**
      * Holds a name, enable flag and intensity that are fixed at construction, since it has no
      * setters.
      */
     public static class BulbSettings {
        private String name;
        private boolean enabled;
        private double intensity;

        public BulbSettings(String desc, boolean en, double intens) {
            name = desc;
            enabled = en;
            intensity = intens;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public double getIntensity() {
            return intensity;
        }

        public String getName() {
            return name;
        }
    }
     
 	public String getFamily() {
		return family;
	}
}
