/*
 * Keeps each spectrometer's table from trigger mode to protocol value in an EnumMap that subclass
 * constructors fill through addMode. Subclasses still supply getDefaultTriggerMode.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;

import java.util.EnumMap;
import java.util.Set;

/**
 * 
 * @param <T> type of the protocol byte
 */
public abstract class TriggerModeAdapterImpl<T> implements TriggerModeAdapter<T>
{
	private final EnumMap<TriggerMode, T> map;
	
	protected TriggerModeAdapterImpl()
	{
		this.map = new EnumMap<TriggerMode, T>(TriggerMode.class);
	}
	
	protected void addMode(TriggerMode mode, T value)
	{
		this.map.put(mode, value);
	}
	
	public Set<TriggerMode> getSupportedTriggerModes()
	{
		// The key set is a live view of the map and iterates in TriggerMode declaration order.
		return map.keySet();
	}

	public T getProtocolTriggerMode(TriggerMode triggerMode)
	{
		return map.get(triggerMode);
	}
}
