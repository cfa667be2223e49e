/*
 * Adapts a device's high gain mode interface to the driver layer's feature model. The constructor
 * builds one master control panel bound to the device, and contexts passed to applyContext are
 * forwarded to that panel, which writes the mode to the device. getControls hands out new panels
 * that are not bound to the device, while getMasterControls returns the shared master panel. Name
 * and display name come from the resource bundle; the description comes from the wrapped
 * interface.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.highgainmode;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.HighGainModeFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import org.openide.util.NbBundle;

public class HighGainModeFeature extends OmniDriverDeviceFeature<HighGainModeFeatureInterface>
        implements FeatureContextConsumer {
	
    public HighGainModeFeature(DeviceInterface device, HighGainModeFeatureInterface feature, Module mod) {
        super(device, feature, mod);
        if (null == feature) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        // Must be assigned before the control is built, because the control's setup reads the
        // current mode through getFeature().
        this.feature = feature;
        this.control = new HighGainModeFeatureControl(this, true);
	}

    /**
     * Only a HighGainModeFeatureContext is accepted; its mode, and the default mode when
     * requested, are written through the master control, so a device error comes back as
     * CommunicationException.
     */
    public void applyContext(FeatureContext context)
            throws IllegalArgumentException, CommunicationException {
		if(context instanceof HighGainModeFeatureContext) {
	        this.control.applyContext((HighGainModeFeatureContext) context);
		} else {
	        throw new IllegalArgumentException("Unsupported Feature Context.");
		}
    }
    
    public boolean initialize() {
		return true;
	}

    public String getDisplayName() {
        return NbBundle.getMessage(HighGainModeFeature.class, "TTL_High_Gain_Mode");
	}

	@Override
	public String getName() {
        return NbBundle.getMessage(HighGainModeFeature.class, "TNM_High_Gain_Mode");
	}

	public String getDescription() {
		return feature.getFeatureDescription();
	}

	public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Each call builds a new panel with master false; it shows the device's mode at the time it is
	 * created but does not write to the device.
	 */
	public FeatureControlPanel[] getControls() {
		return new FeatureControlPanel[]{new HighGainModeFeatureControl(this, false)};
	}

	@Override
	public FeatureControlPanel[] getMasterControls() {
		// Returns the single panel created in the constructor, the same one applyContext writes
		// through.
		return new FeatureControlPanel[] {this.control};
	}

	public boolean deinitialize() {
		return true;
	}

	/**
	 * A missing stored value counts as disabled.
	 */
	public void loadPersistence(int id) {
        Boolean b = ReadFeature.getInstance().readBoolean("highGainMode", id);
        gainEnable = (null == b ? false : b.booleanValue());
	}

    public void savePersistence(int id) {
        (new WriteFeature(this)).savePersistenceFeature(id);
    }

    /**
     * Package-private so the control panel can reach the device interface.
     */
    HighGainModeFeatureInterface getFeature() {
        return this.feature;
    }
    
	private HighGainModeFeatureControl control = null;
    private boolean gainEnable = false;

}
