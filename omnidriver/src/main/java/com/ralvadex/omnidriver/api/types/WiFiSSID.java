package com.ralvadex.omnidriver.api.types;

public class WiFiSSID {
	/** The array of bytes */
	private final byte[] ssid;
	
	public WiFiSSID(byte[] id) {
		// The final field fixes the reference only. The caller can still change the array's bytes.
		this.ssid = id;
	}

	/**
	 * gets the array of bytes
	 * @return the ssid
	 */
	public byte[] getSSID() {
		return ssid;
	}
}
