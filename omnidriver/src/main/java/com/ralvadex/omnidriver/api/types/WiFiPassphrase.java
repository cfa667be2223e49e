package com.ralvadex.omnidriver.api.types;

public class WiFiPassphrase {
	/** The passphrase bytes */
	private byte[] passphrase;
	
	public WiFiPassphrase(byte[] passphrase) {
		// Keeps the caller's array itself, so later changes to it show here.
		this.passphrase = passphrase;
	}

	/**
	 * Gets the passphrase bytes
	 * @return the passphrase
	 */
	public byte[] getPassphrase() {
		return passphrase;
	}
}
