package com.ralvadex.oceanview.driverlayer.interfaces;

import java.util.Map;

/**
 * Extended properties that may be set by the advanced user
 * 
 */
public interface CustomProperties {
	/** 
	 * Sets a custom property for this feature  
	 *
	 * @param customProperty Custom property to be used by the feature
	 *
	 */
	void setCustomProperty(Map<String, ? > customProperty);

	
	/** 
	 * Gets custom property
	 *
	 * @return customProperty Custom property to be used by the feature
	 *
	 */
	Map<String , ? > getCustomProperty();
}
