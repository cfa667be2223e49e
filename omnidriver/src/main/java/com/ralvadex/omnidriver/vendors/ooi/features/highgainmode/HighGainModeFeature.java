/*
 * Declares high gain mode control for a device feature: the number of independent enables, whether
 * each index has a configurable power-up default, and reads and writes of the live enable and the
 * stored default over a caller-supplied protocol and bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.highgainmode;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface HighGainModeFeature extends Feature, FeatureInterfaceProvider {
	public int getNumberOfHighGainModeEnables(); 
	public boolean hasConfigurableDefaultHighGainEnable(int index); 
	public boolean getHighGainModeEnable(Protocol protocol, Bus bus, int index) throws FeatureException; 
	public void setHighGainModeEnable(Protocol protocol, Bus bus, int index, boolean enable) throws FeatureException; 
	public void setHighGainModeEnableDefault(Protocol protocol, Bus bus, int index, boolean enable) throws FeatureException;
}
