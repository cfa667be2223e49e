/*
 * Lets a caller list, read and select a device's spectrum modes. STSSpectrometerFeatureImpl has
 * methods with these exact signatures and offers normal mode plus raw on newer host interfaces.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.SpectrumMode;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.List;

public interface SpectrumTypeFeature {
	public List<SpectrumMode> getSpectrumModes(Protocol proto, Bus bus) throws FeatureException;
	public SpectrumMode getSpectrumMode(Protocol     proto, Bus bus) throws FeatureException;
	public void setSpectrumMode(Protocol     proto, Bus bus, SpectrumMode mode) throws FeatureException;
}
