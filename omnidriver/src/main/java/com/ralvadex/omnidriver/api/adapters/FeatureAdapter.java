package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.logging.Logger;

/**
 * This class should be extended by any feature which can be selected by the user
 */
public abstract class FeatureAdapter<T extends Feature> implements FeatureInterface {

	/**
	 * Constructor used with Secondary features
	 * 
	 * @param feature The feature to adapt
	 * @param protocol The protocol to delegate to
	 * @param bus The bus to delegate to
	 * @param deviceInterface The deviceInterface to delegate to
	 */
	FeatureAdapter(T feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
		// The logger is final and finishSetup logs through it, so it must be assigned first.
		// deviceInterface must be non-null, since it is dereferenced before any check.
		this.logger = deviceInterface.getLogger();
		// Secondary features pass a null descriptor, which makes isPrimaryFeature() return false.
		finishSetup(feature, protocol, bus, deviceInterface, null);
	}
	
	/**
	 * Constructor used with Primary features
	 * 
	 * @param feature The feature to adapt
	 * @param protocol The protocol to delegate to
	 * @param bus The bus to delegate to
	 * @param deviceInterface The deviceInterface to delegate to
	 * @param primary The descriptor of the primary feature
	 */
	FeatureAdapter(T feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface, PrimaryFeatureDescriptor primary) {
		this.logger = deviceInterface.getLogger();
		finishSetup(feature, protocol, bus, deviceInterface, primary);
	}
	
	/**
	 * A null argument does not throw. It logs, sets error code 1 and returns early, so the adapter
	 * still exists but fields after the failed check stay null.
	 */
	private void finishSetup(T feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface, PrimaryFeatureDescriptor primary) {
		// This is assigned before the null checks because setErrorCode delegates to
		// deviceInterface.
		this.deviceInterface = deviceInterface;
		if(null == feature) {
			logger.severe("Could not instantiate feature adapter.  Feature parameter cannot be null.");
			logger.severe("This is an internal error and should not happen.  Please contact Acme Instruments Tech Support.");
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: An Internal Error occured that cannot be recovered from.  This should not happen.  Please contact Acme Instruments Tech Support.");
			return;
		}
		this.feature = feature;
		
		if(null == protocol) {
			logger.severe("Could not instantiate feature adapter.  Protocol parameter cannot be null.");
			logger.severe("This is an internal error and should not happen.  Please contact Acme Instruments Tech Support.");
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: An Internal Error occured that cannot be recovered from.  This should not happen.  Please contact Acme Instruments Tech Support.");
			return;
		}
		this.protocol = protocol;

		if(null == bus) {
			logger.severe("Could not instantiate feature adapter.  Bus parameter cannot be null.");
			logger.severe("This is an internal error and should not happen.  Please contact Acme Instruments Tech Support.");
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: An Internal Error occured that cannot be recovered from.  This should not happen.  Please contact Acme Instruments Tech Support.");
			return;
		}
		this.bus = bus;
		// The primary descriptor is stored only when feature, protocol and bus are all non-null.
		this.primaryFeature = primary;
	}

	/**
	 * This function returns the module's ID.
	 *
	 * @return
	 * 		The module ID is returned.
	 */
	@Override
	public int getModuleID() {
		return feature.getModule().getID();
	}

	/**
	 * Returns this module's short description string.
	 *
	 * @return Module Description.
	 */
	@Override
	public String getModuleDescription() {
		return feature.getModule().getDescription();
	}

	public String getModuleName() {
		return feature.getModule().getName();
	}

	/**
	 * This function returns the Feature Family the selectable feature
	 * belongs to.
	 * 
	 * @return Feature Family
	 */
	@Override
	public FeatureFamily getFeatureFamily() {
		return feature.getFeatureFamily();
	}

	/**
	 * 	Returns the Selectable Feature's description.
	 * @return	Selectable Feature Description
	 */
	@Override
	public String getFeatureDescription() {
		return feature.getFeatureDescription();
	}

	protected final void setErrorCode(int errorCode) {
		deviceInterface.setErrorCode(errorCode);
	}
	
	protected final void setErrorCode(int errorCode, String errorDescription) {
		deviceInterface.setErrorCode(errorCode, errorDescription);
	}
	
	/**
	 * Returns true if the feature is a primary feature.
	 * @return whether the feature is a primary feature.
	 */
	@Override
	public boolean isPrimaryFeature() {
		if(null == primaryFeature) return false;
		return true;
	}

	@Override
	public boolean isAutoAcquireRecommended() {
		// Secondary features never recommend auto-acquire.
		if(null == primaryFeature) return false;
		return primaryFeature.isAutoStartRecommended();
	}
	
	@Override
	public String getAggregate() {
		try {
			// The error code is cleared first so a stale code does not survive a successful call.
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return feature.getAggregate();
		}
		catch(Exception ex) {
			String message = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(message);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
			return "";
		}
	}
	
	/**
	 * These fields are set only by finishSetup.
	 */
	protected T feature = null;
	protected Protocol protocol = null;
	protected Bus bus = null;
	protected final Logger logger;
	protected DeviceInterfaceHelper deviceInterface = null;
	protected PrimaryFeatureDescriptor primaryFeature = null;
}
