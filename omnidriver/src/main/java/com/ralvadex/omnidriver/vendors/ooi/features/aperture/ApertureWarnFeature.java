/*
 * Marker type that joins the driver's base feature contract with the ability to hand out a feature
 * interface, adding no methods of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.aperture;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.interfaces.Feature;

public interface ApertureWarnFeature extends Feature,
		FeatureInterfaceProvider {

}
