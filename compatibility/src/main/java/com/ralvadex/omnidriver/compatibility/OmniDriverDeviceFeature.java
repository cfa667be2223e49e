/*
 * Adapts an OmniDriver feature to the driver layer's Feature interface, as a base for concrete
 * subclasses. Error queries are forwarded to the wrapped device. Data properties are gathered from
 * the current contexts of the master controls. The primary and auto-acquire flags read the typed
 * feature field rather than the constructor's feature argument.
 */
package com.ralvadex.omnidriver.compatibility;

import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.compatibility.implementations.features.OmniDriverFeatureIdentifier;

import java.util.Properties;

public abstract class OmniDriverDeviceFeature<T extends FeatureInterface> implements Feature
{
	public OmniDriverDeviceFeature(DeviceInterface device, FeatureInterface feature, Module mod) {
		this.device = device;
		this.module = mod;
		if (null != feature) {
			// The identifier is built only for a non-null feature; otherwise featureIdentifier
			// stays null and getIdentifier returns null.
			featureIdentifier = new OmniDriverFeatureIdentifier( feature );
		}
	}
   
	public int getLastErrorCode() {
		// Error state is read from the wrapped device rather than kept per feature.
		return device.getLastErrorCode();
	}
   
	public String getLastErrorDescription() {
		return device.getLastErrorDescription();
	}
   
	public Properties getProperties() {
		// Returns the held Properties object itself, so changes a caller makes to it show up in
		// later calls.
		return properties;
	}
   
	public boolean isPrimaryFeature() {
		return feature.isPrimaryFeature();
	}
   
	public boolean isAutoAcquireRecommended() {
		return feature.isAutoAcquireRecommended();
	}
   
	public DataProperties getDataProperties() {
		DataProperties retval = new DataProperties();
		FeatureControlPanel[] masterControls = this.getMasterControls();
      
		for (int i=0; i < masterControls.length; i++) {
			FeatureContext context = masterControls[i].getCurrentContext();
			// Only contexts implementing FeatureContextPropertiesProvider contribute; other
			// controls are skipped, and an empty control array gives an empty DataProperties.
			if ( context instanceof FeatureContextPropertiesProvider ) {
				retval.addDataProperties((FeatureContextPropertiesProvider)context);
			}
		}
		return retval;
	}

	/**
	 * The properties attached to each acquired Data; by default the master controls' contexts.
	 */
	protected DataProperties getAcquisitionContext() {
		return getDataProperties();
	}
	
	public FeatureIdentifier getIdentifier() {
		return featureIdentifier;
	}
   
	public Module getModule() {
		return module;
	}
   
	protected DeviceInterface device = null;
	protected Properties properties = new Properties();
	/**
	 * Typed as T and read by isPrimaryFeature and isAutoAcquireRecommended; the constructor's
	 * feature argument is used only to build the identifier.
	 */
	protected T feature = null;
	protected FeatureIdentifier featureIdentifier = null;
	protected Module module;

}
