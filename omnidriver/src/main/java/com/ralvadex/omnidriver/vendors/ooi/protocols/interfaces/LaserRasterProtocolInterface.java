/*
 * Declares raster control for laser sources, addressed by deviceIndex and, for per-source calls,
 * by sourceIndex. A source can be described, checked for a raster enable, and read or set as
 * enabled. The device-level calls ask whether defaults are configurable and store the current
 * settings as those defaults.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface LaserRasterProtocolInterface extends ProtocolHelper
{
	public String getRasterDescription(Bus dSBus, int deviceIndex, int sourceIndex) throws ProtocolException;
	
	public boolean hasConfigurableDefaultSettings(Bus dSBus, int deviceIndex) throws ProtocolException;
	
	public boolean hasRasterEnable(Bus dSBus, int deviceIndex, int sourceIndex) throws ProtocolException;
	
	public boolean isRasterEnabled(Bus dSBus, int deviceIndex, int sourceIndex) throws ProtocolException;
	
	public void setRasterEnable(Bus dSBus, int deviceIndex, int sourceIndex, boolean enable) throws ProtocolException;
	
	public void storeCurrentSettingsAsDefault(Bus dSBus, int deviceIndex) throws ProtocolException;
}
