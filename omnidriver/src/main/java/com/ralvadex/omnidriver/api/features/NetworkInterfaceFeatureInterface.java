package com.ralvadex.omnidriver.api.features;

import java.util.List;

/** Manages the settings of a non-USB network interface (Ethernet, WiFi, etc.). */
public interface NetworkInterfaceFeatureInterface extends FeatureInterface {
	
	/**
	 * Index of this interface; the provider designates network ports 0..(N-1).
	 */
	int getInterfaceIndex();

	/**
	 * Determine if this network interface is enabled. Some network interfaces
	 * may be disabled via software
	 */
	boolean isInterfaceEnabled();

	/**
	 * Pairs with isInterfaceEnabled; saveSettings is what writes the state to persistent storage.
	 */
	void setInterfaceEnable(boolean enable);
	
	/**
	 * Get the managed transport link.
	 */
	DataLinkFeatureInterface getDataLink();

	/**
	 * Get configured ways to access the device on this interface
	 * (e.g., one or more ways to locate Portal or ASCII ports)
	 */
	List<NetworkFeatureInterface> getNetworks();

	/**
	 * Save the interface state to persistent storage, such as an onboard EEPROM.
	 */
	void saveSettings();
}
