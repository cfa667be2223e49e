package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;

import java.util.Set;

/**
 * This interface is for adapting the OmniDriver generic "triggerModes"
 * to the actual protocol bytes of the Spectrometer.
 * 
 * @param <T> whatever is necessary to implement the protocol byte
 */
public interface TriggerModeAdapter<T>
{
	Set<TriggerMode> getSupportedTriggerModes();
	/**
	 * Maps a generic mode to the device's protocol value. The implementation below returns null
	 * for a mode never added.
	 */
	T getProtocolTriggerMode(TriggerMode mode);
	TriggerMode getDefaultTriggerMode();
}
