/*
 * Declares a feature that writes a saturation level, in counts, to the device through a given
 * protocol and bus, on top of the programmable saturation and feature-interface contracts.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface SaturationConfigurationFeature extends ProgrammableSaturationFeature, FeatureInterfaceProvider{
	public void setSaturation(Protocol protocol, Bus control, int saturationCounts) throws FeatureException;
}
