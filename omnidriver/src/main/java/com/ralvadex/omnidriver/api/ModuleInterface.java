package com.ralvadex.omnidriver.api;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;

/** 
 * The interface that will allow users to retrieve string descriptions of the module elements making up their device. This will be returned by calls to DeviceInterface.getAllModules.
 * 
 */

public interface ModuleInterface
{
	/**
	 * Gets all of the Features available for the module.
	 * @return A FeatureInterfaces array of the features for the module.
	 */
	FeatureInterface[] getFeatures();

	/**
	 * Gets all of the features matching a given type available for the module.
	 * @param type The type to filter the features by.
	 * @return A FeatureInterfaces array of the features for the module.
	 */
	FeatureInterface[] getFeaturesOfType(FeatureFamily type);

	/**
	 * Gets some descriptive text for the module.
	 * @return The descriptive text for the module.
	 */
	String getDescription();

	/**
	 * Gets a short, descriptive name for the module.
	 * @return The name of the module.
	 */
	String getName();

	/**
	 * Gets a list of properties that are more abstractly related to this module:
	 * things like "fabrication date".
	 * @return The associated properties.
	 */
	ModuleProperties[] getProperties();

	/**
	 * Returns the identifier associated with this module.
	 * @return the id of this module.
	 */
	int getID();
}
