package com.ralvadex.oceanview.devsim.api.features.lightsource;

/**
 * Listener interface designed to accept events queued up by the 
 * DaylightSourceFeatureControl objects.
 */
public interface DaylightSourceFeatureControlListener {
	/**
	 * Called synchronously on the thread that changed the control. The event's context is a new
	 * snapshot, so listeners may keep or copy it.
	 */
	public void controlStateChanged(DaylightSourceFeatureChangeEvent evt);
}
