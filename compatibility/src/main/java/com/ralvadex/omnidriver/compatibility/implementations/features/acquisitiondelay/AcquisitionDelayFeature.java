/*
 * Exposes a device's external trigger delay as a driver-layer feature. The constructor builds one
 * master control panel bound to the device feature. applyContext and getAcquisitionContext route
 * settings through that master panel. getControls instead hands out a fresh panel seeded with the
 * delay read by loadPersistence; that panel holds no feature reference, so edits on it stay in its
 * spinner. The Minimum and Maximum properties are captured once at construction as text ending in
 * microseconds.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.acquisitiondelay;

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
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.ModuleInterface;
import com.ralvadex.omnidriver.api.features.AcquisitionDelayFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import java.util.Properties;

import org.openide.util.NbBundle;

public class AcquisitionDelayFeature extends OmniDriverDeviceFeature<AcquisitionDelayFeatureInterface>
		implements FeatureContextConsumer, OutputController {

	public AcquisitionDelayFeature(DeviceInterface device, AcquisitionDelayFeatureInterface feature, Module mod) {

		super(device, feature, mod);
		if (null == feature)
			throw new NullPointerException("FeatureInterface object cannot be null.");

		this.feature = feature;

		// Passing true makes this the master panel, which keeps the feature and writes its spinner
		// changes to the device; 0 is only the starting spinner value.
		control = new AcquisitionDelayFeatureControl(this, 0, true);

		properties = new Properties();
		properties.put("Minimum", feature.getExternalTriggerDelayMinimumMicroseconds() + " microseconds");
		properties.put("Maximum", feature.getExternalTriggerDelayMaximumMicroseconds() + " microseconds");
	}

	public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
		// Only delay contexts are accepted; the master panel pushes them to the device and throws
		// CommunicationException if the device reports an error.
		if (context instanceof AcquisitionDelayFeatureContext) {
			control.applyContext((AcquisitionDelayFeatureContext) context);
		} else {
			throw new IllegalArgumentException("Unsupported Feature Context.");
		}
	}

	public boolean initialize() {
		return true;
	}

	protected DataProperties getAcquisitionContext() {
		DataProperties retval = new DataProperties();

		// Reflects the master panel's spinner rather than a fresh device read; if the context
		// supplies no properties, the result stays empty.
		FeatureContext context = control.getCurrentContext();
		if (context instanceof FeatureContextPropertiesProvider) {
			retval.addDataProperties((FeatureContextPropertiesProvider) context);
		}

		return retval;
	}

	public String getDisplayName() {
        String displayName = NbBundle.getMessage(AcquisitionDelayFeature.class, "TTL_External_Trigger_Delay");

        final ModuleInterface[] modules = device.getAllModules();
        // The module ID is added only when the device has two or more modules, giving the title
        // text, a space, then the ID.
        if (null != modules && modules.length > 1) {
            displayName += " " + feature.getModuleID();
        }
        
        return displayName;    
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(AcquisitionDelayFeature.class, "TNM_External_Trigger_Delay");
	}

	public String getDescription() {
		return feature.getFeatureDescription();
	}

	public String getComplexDescription() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public FeatureControlPanel[] getControls() {
		// Each call builds a new detached panel (master false), seeded with the delay from
		// loadPersistence, or 0 before that runs.
		return new FeatureControlPanel[] { new AcquisitionDelayFeatureControl(this, delay, false) };
	}
	
    @Override
	public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[]{control};
    }

	public boolean deinitialize() {
		return true;
	}

	public void loadPersistence(int id) {
		Integer i = ReadFeature.getInstance().readInteger("acquisitionDelay", id);
		// A missing stored value falls back to 0; only the delay used by getControls changes, not
		// the master panel or the device.
		delay = (i == null) ? 0 : i.intValue();
	}

	public void savePersistence(int id) {
		new WriteFeature(this).savePersistenceFeature(id);
	}

	AcquisitionDelayFeatureInterface getFeature() {
		return feature;
	}

	private AcquisitionDelayFeatureControl control = null;
	private int delay;
}
