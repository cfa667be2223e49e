package com.ralvadex.omnidriver.compatibility.implementations.features.lightdevice;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.LightDeviceFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import org.openide.util.NbBundle;

/**
 * API layer implementation for the Light Source feature objects. This class supports
 * persistence using FeatureContext objects.
 */
public class LightDeviceFeature extends OmniDriverDeviceFeature<LightDeviceFeatureInterface>
		implements FeatureContextConsumer, OutputController {

	private LightDeviceControl control;
	private LightDeviceContext context;
	/**
	 * True only when the device model name equals "HL-4 Light Source", ignoring case; then only
	 * bulb 0 is read and the controls are built for one bulb.
	 */
	private boolean model;

	public LightDeviceFeature(DeviceInterface device, LightDeviceFeatureInterface light, Module mod) {
		super(device, light, mod);
		if (null == light) {
			throw new NullPointerException("FeatureInterface object cannot be null.");
		}	
		feature = light;
		String descName = device.getDeviceModelName();
		// the HL-4 has only a single (halogen) bulb
		if(descName.equalsIgnoreCase("HL-4 Light Source")){
			model = true;
			}
	    context = new LightDeviceContext();
		// The master control and every panel from getControls share this one context instance.
		control = new LightDeviceControl(this,context,true, model);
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
		return NbBundle.getMessage(LightDeviceFeature.class, "TNM_Light_Source_Device" );
	}

	public String getDisplayName() {
		return NbBundle.getMessage(LightDeviceFeature.class, "TTL_Light_Source_Device" );
	}

	/**
	 * Complex description of the feature.
	 */
	@Override
	public String getComplexDescription() {
		return "See description";
	}

	/**
	 * Method to generate a set of control panels that this feature provides.
	 *
	 * @return array of panels.
	 */
	@Override
	public FeatureControlPanel[] getControls() {
		FeatureControlPanel[] retval = new FeatureControlPanel[1];
		// Each call builds a new non-master panel over the same context the master control uses,
		// so all panels see the same data.
		retval[0] = new LightDeviceControl(this, context,false, model);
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

	public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
		// Fills the given context from the device before passing it on: bulb 0 status and metadata
		// always, bulb 1 only for two-bulb models. Any other context type throws
		// IllegalArgumentException.
		if (context instanceof LightDeviceContext) {
			((LightDeviceContext) context).setHaloStats(getFeature().getBulbStatus(0));
			((LightDeviceContext) context).setHaloProps(getFeature().getBulbMetaData(0));
			// On the single-bulb model bulb 1 is never queried, so the context's deuterium fields
			// keep whatever they held.
			if(!model) {
				((LightDeviceContext) context).setDeutStatus(getFeature().getBulbStatus(1));
				((LightDeviceContext) context).setDeutProps(getFeature().getBulbMetaData(1));
			}
			control.applyContext((LightDeviceContext) context);
		} else {
			throw new IllegalArgumentException("Unsupported Feature Context.");
		}
	}
	
	public LightDeviceFeatureInterface getFeature(){
		return feature;
	}


}
