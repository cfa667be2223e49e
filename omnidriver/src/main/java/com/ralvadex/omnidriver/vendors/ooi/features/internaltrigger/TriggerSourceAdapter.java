package com.ralvadex.omnidriver.vendors.ooi.features.internaltrigger;

import com.ralvadex.omnidriver.api.constants.TriggerSource;

import java.util.Set;

/**
 * The TriggerSourceAdapter is an interface that provides an adapter of enums
 * that can be used to encapsulate device specific impls
 *
 */
public interface TriggerSourceAdapter<T>
{
	/**
	 * @return Set of TriggerSources supported by this adapter
	 */
	public Set<TriggerSource> getSupportedTriggerSources();

	/**
	 * Given a TriggerSource, return the device-specific trigger source alias.
	 *
	 * @param mode
	 *            The TriggerSource
	 * @return A device-specific TriggerMode
	 */
	public T getProtocolTriggerSource(TriggerSource mode);
}
