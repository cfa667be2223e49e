package com.ralvadex.omnidriver.api.features;

/**
 * Check hasGigabitEnable first; without it, isGigabitEnabled always returns false.
 */
public interface WiredEthernetFeatureInterface extends EthernetFeatureInterface {
	/**
	 * Return true if this interface supports a gigabit enable control,
	 * typically implemented in ROM. If not, isGigabitEnabled()
	 * will always return false.
	 */
	boolean hasGigabitEnable();

	/**
	 * @return true if gigabit is permitted on this link.
	 */
	boolean isGigabitEnabled();

	/**
	 * Permit or forbid gigabit ethernet support on this interface.
	 */
	void setGigabitEnable(boolean enable);
}
