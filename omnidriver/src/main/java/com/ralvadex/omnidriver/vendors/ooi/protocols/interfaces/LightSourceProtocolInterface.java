/*
 * Declares light-source control addressed by deviceIndex and sourceIndex over a Bus. The outer
 * interface covers enable capability and state, the description, whether the intensity is
 * variable, and device-level default settings. Intensity itself is handled by two nested
 * interfaces: Counts works in int counts with a minimum and maximum, and NormalizedIntensity works
 * in doubles.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface LightSourceProtocolInterface
{
	public boolean hasLightSourceEnable(Bus dSBus, int deviceIndex, int sourceIndex) throws ProtocolException;

	public boolean isLightSourceEnabled(Bus dSBus, int deviceIndex, int sourceIndex) throws ProtocolException;

	public boolean hasVariableIntensity(Bus dSBus, int deviceIndex, int sourceIndex) throws ProtocolException;

	public String getLightSourceDescription(Bus dSBus, int deviceIndex, int sourceIndex) throws ProtocolException;

	public void setLightSourceEnable(Bus dSBus, int deviceIndex, int sourceIndex, boolean enable) throws ProtocolException;

	/**
	 * Takes only deviceIndex, like storeCurrentSettingsAsDefault, so defaults apply to a whole
	 * device rather than to one source.
	 */
	public boolean hasConfigurableDefaultSettings(Bus dSBus, int deviceIndex) throws ProtocolException;

	public void storeCurrentSettingsAsDefault(Bus dSBus, int deviceIndex) throws ProtocolException;

	/**
	 * Both nested interfaces end with initial(Bus), which takes only the Bus and returns a
	 * boolean.
	 */
	public static interface Counts
	{
		public int getIntensityCounts(Bus dSBus, int deviceIndex, int sourceIndex) throws ProtocolException;

		public int getIntensityMinimumCounts(Bus dSBus, int deviceIndex, int sourceIndex) throws ProtocolException;

		public int getIntensityMaximumCounts(Bus dSBus, int deviceIndex, int sourceIndex) throws ProtocolException;

		public void setIntensityCounts(Bus dSBus, int deviceIndex, int sourceIndex, int intensityCounts) throws ProtocolException;

		public boolean initial(Bus dSBus) throws ProtocolException;
	}

	public static interface NormalizedIntensity
	{
		public double getIntensity(Bus dSBus, int deviceIndex, int sourceIndex) throws ProtocolException;

		public void setIntensity(Bus dSBus, int deviceIndex, int sourceIndex, double intensity) throws ProtocolException;

		/**
		 * Unlike every other call here, the minimum and maximum getters declare no
		 * ProtocolException.
		 */
		public double getIntensityMinimum(Bus dSBus, int deviceIndex, int sourceIndex);

		public double getIntensityMaximum(Bus dSBus, int deviceIndex, int sourceIndex);

		public boolean initial(Bus dSBus) throws ProtocolException;
	}
}
